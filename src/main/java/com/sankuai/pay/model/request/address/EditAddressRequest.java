/*
 * Saves an Address through one of two RPC methods, chosen by its id. A positive id updates that
 * record through "updateaddress" and also sends the id; zero or a negative id creates a new record
 * through "addaddress". Both paths send the same contact and location fields.
 */
package com.sankuai.pay.model.request.address;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class EditAddressRequest extends TokenRpcRequest<EditAddressResult> {

    private Address address;

    public EditAddressRequest(Address address) {
        this.address = address;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder builder = new RpcBuilder();
        if (this.address.getId() > 0) {
            // 更新
            builder.setMethod("updateaddress");
            builder.addParams("id", this.address.getId());
        } else {
            // 新增
            builder.setMethod("addaddress");
        }

        builder.addParams("name", this.address.getName());
        builder.addParams("phone", this.address.getPhoneNumber());
        builder.addParams("province", this.address.getProvince());
        builder.addParams("city", this.address.getCity());
        builder.addParams("district", this.address.getDistrict());
        builder.addParams("address", this.address.getAddress());
        builder.addParams("zipcode", this.address.getZipcode());
        // The default flag is sent as 1 or 0, not as a boolean.
        builder.addParams("setdefault", this.address.isDefaultChecked() ? 1 : 0);
        return builder;
    }

}
