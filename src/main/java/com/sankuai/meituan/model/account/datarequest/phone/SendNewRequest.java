/*
 * Builds the token RPC "sendnew" for the new mobile number, with an optional confirm flag.
 */
package com.sankuai.meituan.model.account.datarequest.phone;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class SendNewRequest extends TokenRpcRequest<SendNewResult> {

    private final String mobile;//要绑定的新手机
    private final boolean confirm;


    public SendNewRequest(String mobile) {
        this(mobile, false);
    }

    public SendNewRequest(String mobile, boolean confirm) {
        this.mobile = mobile;
        this.confirm = confirm;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder("sendnew");
        rpcBuilder.addParams("mobile", mobile);
        // confirm is sent only when true. With the one-argument constructor it is left out
        // entirely rather than sent as false.
        if (confirm) {
            rpcBuilder.addParams("confirm", confirm);
        }
        return rpcBuilder;
    }
}
