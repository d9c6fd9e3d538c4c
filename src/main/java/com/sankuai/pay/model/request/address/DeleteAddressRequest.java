/*
 * Deletes one stored address by calling the "deleteaddress" RPC method with its id. The reply is
 * read as DeleteAddressResult, whose isOk decides whether the delete succeeded.
 */
package com.sankuai.pay.model.request.address;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;

public class DeleteAddressRequest extends TokenRpcRequest<DeleteAddressResult> {
    private long id;

    public DeleteAddressRequest(long id) {
        this.id = id;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder builder = new RpcBuilder("deleteaddress");
        builder.addParams("id", this.id);
        return builder;
    }
}
