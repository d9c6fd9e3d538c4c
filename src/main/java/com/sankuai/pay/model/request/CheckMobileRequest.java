/*
 * Builds the "checkmobile" request for an order. orderid is always added, including 0.
 */
package com.sankuai.pay.model.request;

import com.sankuai.model.rpc.BaseRpcResult;
import com.sankuai.model.rpc.RpcBuilder;

public class CheckMobileRequest extends BasePayRequest<BaseRpcResult> {
    private long orderId;

    public CheckMobileRequest(long orderid) {
        this.orderId = orderid;
    }

    @Override
    protected String getMethod() {
        return "checkmobile";
    }

    protected void appendParams(final RpcBuilder builder) {
        builder.addParams("orderid", orderId);
    }
}
