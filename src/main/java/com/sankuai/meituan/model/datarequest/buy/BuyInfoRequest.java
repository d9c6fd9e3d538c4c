/*
 * Builds the "getbuyinfo" RPC call for one deal. It sends the deal slug, the device id, a fixed
 * "android" os value and the app version code, and leaves parsing the reply into BuyInfo to
 * TokenRpcRequest.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;
import com.sankuai.meituan.model.dataset.pay.bean.BuyInfo;

public class BuyInfoRequest extends TokenRpcRequest<BuyInfo> {

    private String dealSlug;
    private int versionCode;
    private String deviceId;

    public BuyInfoRequest(final String dealSlug, final int versionCode, final String deviceId) {
        this.dealSlug = dealSlug;
        this.versionCode = versionCode;
        this.deviceId = deviceId;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder builder = new RpcBuilder("getbuyinfo");
        // The slug is sent under the key "dealid" exactly as the caller supplied it.
        builder.addParams("dealid", dealSlug);
        builder.addParams("deviceid", deviceId);
        builder.addParams("os", "android");
        builder.addParams("version", versionCode);
        return builder;
    }
}
