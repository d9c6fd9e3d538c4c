/*
 * Holds the reply to an address save or edit, with the address id; isOk reports success when
 * either saved or updated is 0.
 */
package com.sankuai.pay.model.request.address;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

@JsonBean
public class EditAddressResult extends BaseRpcResult {

    private long id;
    private int saved = 1;
    private int updated = 1;

    public EditAddressResult() {
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean isOk() {
        return saved == 0 || updated == 0;
    }

    public void setId(long id) {
        this.id = id;
    }
}
