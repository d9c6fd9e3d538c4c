/*
 * Creates a payment order through the same "createorder" RPC method used for lottery orders. Here
 * each PayOrderParams field is copied into a named parameter. TokenRpcRequest parses the reply
 * into a PayOrder, and the convertDataElement override only delegates to it.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;
import com.sankuai.meituan.model.dataset.pay.bean.PayOrder;
import com.sankuai.meituan.model.dataset.pay.bean.PayOrderParams;

import com.google.gson.JsonElement;

public class CreatePayOrderRequest extends TokenRpcRequest<PayOrder> {

    private static final String CREATE_ORDER_METHOD = "createorder";

    /**
     * genRpcBuilder reads every parameter from this object, so it must be non-null by the time the
     * request is built.
     */
    private PayOrderParams params;

    public CreatePayOrderRequest(PayOrderParams params) {
        super();

        this.params = params;
    }

    @Override
    public PayOrder convertDataElement(JsonElement data) {
        // Adds nothing to the inherited conversion.
        return super.convertDataElement(data);
    }

    @Override
    protected RpcBuilder genRpcBuilder() {

        // The quoted key strings are what the server receives, so renaming a getter leaves the
        // request unchanged, while editing a key string changes it.
        RpcBuilder rpcBuilder = new RpcBuilder(CREATE_ORDER_METHOD);
        rpcBuilder.addParams("dealid", params.getDealid());
        rpcBuilder.addParams("orderid", params.getOrderid());
        rpcBuilder.addParams("quantity", params.getQuantity());
        rpcBuilder.addParams("goods", params.getGoods());
        rpcBuilder.addParams("addressid", params.getAddressid());
        rpcBuilder.addParams("deliveryType", params.getDeliveryType());
        rpcBuilder.addParams("deliveryComment", params.getDeliveryComment());
        rpcBuilder.addParams("comment", params.getComment());
        rpcBuilder.addParams("deviceid", params.getDeviceid());
        rpcBuilder.addParams("needsums", params.getNeedsms());
        rpcBuilder.addParams("os", params.getOs());
        rpcBuilder.addParams("version", params.getVersion());

        // The check value and the three support flags follow the order fields; the flags are sent
        // as booleans straight from the params' is-getters.
        rpcBuilder.addParams("check", params.getCheck());
        rpcBuilder.addParams("supportunionpay", params.isSupportunionpay());
        rpcBuilder.addParams("supporttenpaywap", params.isSupporttenpaywap());
        rpcBuilder.addParams("supportbank", params.isSupportbank());

        return rpcBuilder;
    }
}
