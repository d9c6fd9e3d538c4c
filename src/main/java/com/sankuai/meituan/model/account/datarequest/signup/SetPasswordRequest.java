/*
 * Builds the non-token RPC "signup", which completes registration with phone, verification code,
 * password, city id and device id; the reply is read as a SignUpResult.
 */
package com.sankuai.meituan.model.account.datarequest.signup;

import android.net.Uri;

import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.notify.DataNotifier;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.RpcRequest;

public class SetPasswordRequest extends RpcRequest<SignUpResult> {

    private final String phone;
    private final String verifycode;
    private final String password;
    private final int cityId;
    private final String deviceid;


    /**
     * All five values are stored as passed in, and none is checked for null or empty.
     */
    public SetPasswordRequest(String phone, String verifycode, String password, int cityid, String deviceid) {
        this.phone = phone;
        this.verifycode = verifycode;
        this.password = password;
        this.cityId = cityid;
        this.deviceid = deviceid;
    }


    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("signup");
        rpcBuilder.addParams("mobile", phone);
        rpcBuilder.addParams("verifycode", verifycode);
        rpcBuilder.addParams("password", password);
        // The city id is an int here, while QuickLoginRequest takes a long.
        rpcBuilder.addParams("cityid", cityId);
        rpcBuilder.addParams("deviceid", deviceid);
        return rpcBuilder;
    }


    @Override
    public Uri getDataUri() {
        DataNotifier notifier = DefaultRequestFactory.getInstance().getDataNotifier();
        // Uses the same signup/getcode URI as GetCodeRequest and VerifyCodeRequest, so all three
        // share one data URI. Returns null when there is no notifier.
        return notifier != null ? notifier.getBaseUri().buildUpon().appendPath("signup").appendPath("getcode").build() : null;
    }
}
