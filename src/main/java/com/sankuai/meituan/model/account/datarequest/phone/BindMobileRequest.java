/*
 * Builds the token-authenticated "bindmobile" RPC that binds a new mobile number with the code
 * received for it. The reply is read as a BindMobileResult.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class BindMobileRequest extends TokenRpcRequest<BindMobileResult> {

    private final String mobile; //要绑定的新手机
    private final String code;   //接收到的校验码

    public BindMobileRequest(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("bindmobile");
        // Both values are added exactly as passed in, and nothing here checks them for null or
        // empty.
        rpcBuilder.addParams("mobile", mobile);
        rpcBuilder.addParams("code", code);
        return rpcBuilder;
    }
}
