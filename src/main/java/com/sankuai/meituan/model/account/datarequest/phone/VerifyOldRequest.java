/*
 * Builds the token RPC "verifyold", which carries only the code received on the old mobile; the
 * reply is read as a TwoStepVerificationResult.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class VerifyOldRequest extends TokenRpcRequest<TwoStepVerificationResult> {

    public final String code;

    public VerifyOldRequest(String code) {
        this.code = code;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("verifyold");
        // The code is sent under the key oldverifycode.
        rpcBuilder.addParams("oldverifycode", code);
        return rpcBuilder;
    }
}
