/*
 * Calls the "getbindphone2" RPC method without adding any parameters and lets TokenRpcRequest
 * parse the reply into UserBindPhoneResult.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class GetUserBindPhoneRequest extends TokenRpcRequest<UserBindPhoneResult> {

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("getbindphone2");
        return rpcBuilder;
    }

}
