/*
 * Creates a lottery order through the "createorder" RPC method, handing the whole PayOrderParams
 * object to the builder and leaving parsing into LotteryResult to TokenRpcRequest.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;
import com.sankuai.meituan.model.dataset.pay.bean.PayOrderParams;

public class CreateLotteryOrderRequest extends TokenRpcRequest<LotteryResult> {

    private static final String CREATE_ORDER_METHOD = "createorder";

    private PayOrderParams params;

    public CreateLotteryOrderRequest(PayOrderParams params) {
        super();

        this.params = params;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {

        RpcBuilder rpcBuilder = new RpcBuilder(CREATE_ORDER_METHOD);
        // Unlike CreatePayOrderRequest, which adds each field by name, this passes the params
        // object as a whole.
        rpcBuilder.setParams(params);

        return rpcBuilder;
    }
}
