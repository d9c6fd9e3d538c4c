/*
 * Submits a payment for an existing order through the "buynow" RPC method. Each PayParams field is
 * copied into a named parameter, and TokenRpcRequest parses the reply into PayResult.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;
import com.sankuai.meituan.model.dataset.pay.bean.PayParams;
import com.sankuai.meituan.model.dataset.pay.bean.PayResult;

public class PayRequest extends TokenRpcRequest<PayResult> {

    private static final String BUYNOW_METHOD = "buynow";

    /**
     * genRpcBuilder reads every parameter from this object, so it must be non-null when the
     * request is built.
     */
    private PayParams params;

    public PayRequest(PayParams params) {
        super();

        this.params = params;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {

        RpcBuilder rpcBuilder = new RpcBuilder(BUYNOW_METHOD);
        rpcBuilder.addParams("orderid", params.getOrderid());
        rpcBuilder.addParams("cardcode", params.getCardcode());
        rpcBuilder.addParams("payid", params.getPayid());
        rpcBuilder.addParams("deviceid", params.getDeviceid());
        rpcBuilder.addParams("check", params.getCheck());
        rpcBuilder.addParams("checkcode", params.getCheckcode());
        // "nocredit" is sent as the boolean from isNocredit; the other values keep whatever types
        // their getters return.
        rpcBuilder.addParams("nocredit", params.isNocredit());
        rpcBuilder.addParams("banktype", params.getBanktype());

        return rpcBuilder;
    }
}
