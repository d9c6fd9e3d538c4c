/*
 * Builds the token RPC "sendold", which takes no parameters; the reply is read as a
 * TwoStepVerificationResult.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class SendOldRequest extends TokenRpcRequest<TwoStepVerificationResult> {

    @Override
    protected RpcBuilder genRpcBuilder() {
        return new RpcBuilder("sendold");
    }
}
