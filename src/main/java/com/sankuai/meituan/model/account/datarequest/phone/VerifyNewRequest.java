/*
 * Builds the token RPC "verifynew", which sends the new mobile number with the code received on
 * it; the reply is read as a TwoStepVerificationResult.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class VerifyNewRequest extends TokenRpcRequest<TwoStepVerificationResult> {

    private final String mobile;
    private final String verifyCode;

    public VerifyNewRequest(String mobile, String verifyCode) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("verifynew");
        rpcBuilder.addParams("mobile", mobile);
        // The code goes under the key verifycode, while BindMobileRequest uses the key code.
        rpcBuilder.addParams("verifycode", verifyCode);
        return rpcBuilder;
    }
}
