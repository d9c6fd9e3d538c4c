/*
 * Fills in BaseWebActivity's hooks. parseUri supplies the address to load and getTitleMsg supplies
 * the title. The page start and finish hooks are empty, so loading a page does no extra work here.
 */
package com.sankuai.hotel.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.web.BaseWebActivity;

/**
 * Web page with the result of one lottery order; the page address comes in the "lottery_url"
 * extra.
 */
public class LotteryResultActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow in the action bar.
        setHomeAsUpEnable(true);
    }

    @Override
    protected void onPageStarted(WebView view, String url) {
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
    }

    @Override
    protected String parseUri(Intent intent) {
        // getStringExtra returns null when the extra is absent.
        return intent.getStringExtra("lottery_url");
    }

    @Override
    protected String getTitleMsg() {
        return getString(R.string.title_lottery_result);
    }
}
