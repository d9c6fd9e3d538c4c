/*
 * Builds the "getbuyinfo" request for one deal. Unlike BanksRequest, it adds dealid without
 * checking whether dealSlug is empty.
 */
package com.sankuai.pay.model.request;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.pay.model.bean.BuyInfo;

public class BuyInfoRequest extends BasePayRequest<BuyInfo> {
    private String dealSlug;

    public BuyInfoRequest(String dealSlug) {
        this.dealSlug = dealSlug;
    }

    @Override
    protected String getMethod() {
        return "getbuyinfo";
    }

    @Override
    protected void appendParams(final RpcBuilder builder) {
        builder.addParams("dealid", dealSlug);
    }
}
