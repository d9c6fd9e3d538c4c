/*
 * Hosts MoreFragment in the frame layout with up navigation enabled. All of the screen's behaviour
 * lives in the fragment.
 */
package com.sankuai.hotel.more;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class MoreActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framelayout);
		setHomeAsUpEnable(true);
		replaceFragment(R.id.framelayout, new MoreFragment());
	}
}
