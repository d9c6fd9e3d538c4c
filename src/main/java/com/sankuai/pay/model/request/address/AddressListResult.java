/*
 * Adds the bound address list to the RPC result; getAddresses returns that list itself, not a
 * copy.
 */
package com.sankuai.pay.model.request.address;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

import java.util.List;

/**
 * 用户的收货地址列表
 */
@JsonBean
public class AddressListResult extends BaseRpcResult {
    private List<Address> addresses;

    public List<Address> getAddresses() {
        return addresses;
    }
}
