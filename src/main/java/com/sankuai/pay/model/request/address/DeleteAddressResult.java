/*
 * Reply to an address delete; isOk is true only when the deleted field is 0.
 */
package com.sankuai.pay.model.request.address;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

@JsonBean
public class DeleteAddressResult extends BaseRpcResult {

    /**
     * Starts at 1, so an object whose field is never set reads as not ok.
     */
    private int deleted = 1;

    @Override
    public boolean isOk() {
        return this.deleted == 0;
    }
}
