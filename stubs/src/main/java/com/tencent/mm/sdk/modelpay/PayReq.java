package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's pay request (type 5): the signed prepay order the app sends to WeChat. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId)
                && !TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(timeStamp)
                && !TextUtils.isEmpty(packageValue) && !TextUtils.isEmpty(sign);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wx_pay_appid", appId);
        bundle.putString("wx_pay_partnerid", partnerId);
        bundle.putString("wx_pay_prepayid", prepayId);
        bundle.putString("wx_pay_noncestr", nonceStr);
        bundle.putString("wx_pay_timestamp", timeStamp);
        bundle.putString("wx_pay_package", packageValue);
        bundle.putString("wx_pay_sign", sign);
        bundle.putString("wx_pay_extdata", extData);
    }
}
