/*
 * POST request for batched RPC calls: genRpcRequest turns the builders into a key and value pair,
 * stores it with set, and the token given to init is placed into the URL.
 */
package com.sankuai.meituan.model.dataset.order.request;

import com.sankuai.model.rpc.RpcBuilder;

import java.util.List;

public class RpcRequest extends PostRequest {
    protected static final String METHOD = "method";
    protected static final String PARAMS = "params";

    private static final String RPC_BASE_URL = "https://www.meituan.com/api/mobilerpc?token=%s";

    private String mToken;

    public void init(String token) {
        mToken = token;
    }

    @Override
    protected String genUrl() {
        return String.format(RPC_BASE_URL, mToken);
    }

    /**
     * 生成批量RPC请求。
     */
    public static RpcRequest genRpcRequest(String token, List<RpcBuilder> builders) {
        String[] array = RpcBuilder.genRpcParams(builders);

        RpcRequest request = new RpcRequest();
        request.init(token);
        request.set(array[0], array[1]);
        return request;
    }
}
