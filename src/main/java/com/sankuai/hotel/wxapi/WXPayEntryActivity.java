/*
 * Receives the WeChat SDK's callbacks for a payment. It builds an IWXAPI with the injected key and
 * hands the launching intent, and any later one, to the SDK. The SDK then calls onResp, which
 * shows a toast for the pay result and closes the activity, while onReq ignores incoming requests.
 */
package com.sankuai.hotel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends RoboSherlockFragmentActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	@Inject @Named("wechatkey") private String key;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, key, false);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one that first
		// launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay-by-WeChat response
		if(resp.getType() == 5) {
			PayResp r = (PayResp)resp;
			if (r.errCode == 0) {
				// 支付成功
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			} else if (r.errCode == -2) {
				//用户取消
				Toast.makeText(this, "支付取消了", Toast.LENGTH_SHORT).show();
			} else {
				//支付失败
				Toast.makeText(this, "支付失败了", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs for every response type, not only pay responses, so the activity never stays open
		// after a callback.
		finish();
	}
}
