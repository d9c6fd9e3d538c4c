/*
 * Screen that shows LotteryListFragment in its content container, with up navigation and the
 * lottery title.
 */
package com.sankuai.hotel.groupon;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class DealLotteryActivity extends ActionBarActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_fragment);
		setHomeAsUpEnable(true);
		setTitle(R.string.title_lottery);
		replaceFragment(R.id.content, new LotteryListFragment());
	}
}
