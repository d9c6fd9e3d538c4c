/*
 * Builds the token RPC "isneedverifybinded", which takes no parameters; the reply is read as a
 * CheckNeedVerifyResult.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class CheckNeedVerifyRequest extends TokenRpcRequest<CheckNeedVerifyResult> {
    @Override
    protected RpcBuilder genRpcBuilder() {
        return new RpcBuilder("isneedverifybinded");
    }
}
