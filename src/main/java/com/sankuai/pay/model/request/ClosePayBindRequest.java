/*
 * Builds the "closebind" request that ends a user's quick-pay binding for a bank type. It extends
 * TokenRpcRequest directly instead of BasePayRequest, so none of the common channel, os, version
 * or device parameters are added.
 */
package com.sankuai.pay.model.request;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;
import com.sankuai.pay.model.bean.ClosePayBindResult;

/**
 * 关闭快捷支付协议Request
 */
public class ClosePayBindRequest extends TokenRpcRequest<ClosePayBindResult> {
    private long userId;
    private String bankType;

    public ClosePayBindRequest(long userId, String bankType) {
        this.userId = userId;
        this.bankType = bankType;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        // Both parameters are added as given, with no check for an empty bankType or a zero
        // userId.
        RpcBuilder builder = new RpcBuilder("closebind");
        builder.addParams("userid",userId);
        builder.addParams("banktype",bankType);
        return builder;
    }
}
