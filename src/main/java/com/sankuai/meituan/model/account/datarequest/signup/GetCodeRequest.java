/*
 * Builds the non-token RPC "signupverify", which sends the phone number to request a signup code.
 * It also names the signup/getcode content URI under the notifier's base URI.
 */
package com.sankuai.meituan.model.account.datarequest.signup;

import android.net.Uri;

import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.notify.DataNotifier;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.RpcRequest;

public class GetCodeRequest extends RpcRequest<SignUpResult> {
    private final String phone;


    public GetCodeRequest(String phone) {
        this.phone = phone;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("signupverify");
        rpcBuilder.addParams("mobile", phone);
        return rpcBuilder;
    }

    @Override
    public Uri getDataUri() {
        DataNotifier notifier = DefaultRequestFactory.getInstance().getDataNotifier();
        // Returns null when the default factory has no DataNotifier.
        return notifier != null ? notifier.getBaseUri().buildUpon().appendPath("signup").appendPath("getcode").build() : null;
    }
}
