/*
 * Loader that runs a batched RPC request in the background for the buy activity and returns the
 * map from each request to its result. An IOException from the request is passed up through
 * loadData to the base loader.
 */
package com.sankuai.hotel.buy;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.rpc.RpcListRequest;

import java.io.IOException;
import java.util.Map;

final class RpcMapLoader extends ExceptionCapturingLoader {
    final BuyActivity activity;
    final RpcListRequest request;

    RpcMapLoader(BuyActivity activity, Context context, RpcListRequest request) {
        super(context);
        this.activity = activity;
        this.request = request;
    }

    @Override
    protected final Object loadData() throws IOException {
        return (Map) this.request.execute();
    }
}
