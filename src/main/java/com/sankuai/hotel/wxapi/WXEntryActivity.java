/*
 * Handles callbacks from the WeChat SDK: onCreate builds the API object and passes it the
 * launching intent, onNewIntent passes later intents, and the SDK then calls onReq or onResp, each
 * of which only logs and finishes the activity.
 */
package com.sankuai.hotel.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.hotel.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import roboguice.util.Ln;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public final void onReq(BaseReq req) {
        Ln.d("WXEntryActivity onReq");
        finish();
    }

    @Override
    public final void onResp(BaseResp resp) {
        Ln.d("WXEntryActivity onResp");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the launch intent.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }
}
