/*
 * Shows a promotions screen whose lotteries entry opens the lottery deal list through a hotel URI;
 * onCreate sets title, up navigation and layout before wiring that click.
 */
package com.sankuai.hotel.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.HotelUri.Builder;

public class PromotionsActivity extends ActionBarActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_promotions);
        setHomeAsUpEnable(true);
        setContentView(R.layout.activity_promotions);
        findViewById(R.id.lotteries).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the lotteries view is registered, so any other id starts nothing.
        switch (v.getId()) {
        case R.id.lotteries:
            startActivity(new Builder("deal/lottery/list").toIntent());
            break;
        }
    }
}
