/*
 * Fetches the address list through the "getaddresses" RPC method, adding no parameters of its own,
 * and reads the reply as AddressListResult.
 */
package com.sankuai.pay.model.request.address;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

/**
 * 获取显示地址列表的request
 */
public class AddressListRequest extends TokenRpcRequest<AddressListResult> {

    @Override
    protected RpcBuilder genRpcBuilder() {
        return new RpcBuilder("getaddresses");
    }
}
