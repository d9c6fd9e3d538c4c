package com.sankuai.hotel.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.hotel.base.BaseActivity;

import roboguice.util.Ln;

import unnamed.WxApi;
import unnamed.WxApiEventHandler;
import unnamed.WxApiFactory;

/**
 * Entry screen that only hands each incoming intent to the API and closes once a request or
 * response arrives.
 */
public class WXEntryActivity extends BaseActivity implements WxApiEventHandler {
    private WxApi api;

    @Override
    public final void onReq() {
        Ln.d("WXEntryActivity onReq");
        finish();
    }

    @Override
    public final void onResp() {
        Ln.d("WXEntryActivity onResp");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.api = WxApiFactory.createApi(this, "YOUR_WECHAT_APP_ID", false);
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }
}
