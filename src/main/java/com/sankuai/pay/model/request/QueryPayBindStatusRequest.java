/*
 * Asks the "quickpay" RPC method for the pay-binding state of one user, sending only the user id,
 * and reads the reply as a QueryPayBindStatusResult.
 */
package com.sankuai.pay.model.request;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;
import com.sankuai.pay.model.bean.QueryPayBindStatusResult;

public class QueryPayBindStatusRequest extends TokenRpcRequest<QueryPayBindStatusResult> {
    private long userId;

    public QueryPayBindStatusRequest(long userId) {
        this.userId = userId;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder builder = new RpcBuilder("quickpay");
        builder.addParams("userid", this.userId);
        return builder;
    }
}
