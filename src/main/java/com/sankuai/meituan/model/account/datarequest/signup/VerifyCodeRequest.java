/*
 * Builds the non-token RPC "signupcheck", which checks the phone's signup verification code; the
 * reply is read as a SignUpResult.
 */
package com.sankuai.meituan.model.account.datarequest.signup;

import android.net.Uri;

import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.notify.DataNotifier;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.RpcRequest;

public class VerifyCodeRequest extends RpcRequest<SignUpResult> {


    private final String phone;
    private final String verifycode;

    public VerifyCodeRequest(String phone, String verifycode) {
        this.phone = phone;
        this.verifycode = verifycode;
    }


    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("signupcheck");
        rpcBuilder.addParams("mobile", phone);
        // The values use the keys mobile and verifycode, the same keys SetPasswordRequest uses.
        rpcBuilder.addParams("verifycode", verifycode);
        return rpcBuilder;
    }


    @Override
    public Uri getDataUri() {
        DataNotifier notifier = DefaultRequestFactory.getInstance().getDataNotifier();
        // Shares the signup/getcode URI with GetCodeRequest and SetPasswordRequest. Returns null
        // when the default factory has no DataNotifier.
        return notifier != null ? notifier.getBaseUri().buildUpon().appendPath("signup").appendPath("getcode").build() : null;
    }

}
