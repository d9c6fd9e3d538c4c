/*
 * Loader that executes one ComboRequest, choosing the request origin from the owning fragment's
 * needsRefresh flag.
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;

final class MineComboLoadTask extends ExceptionCapturingLoader {

    final MineLoaderCallbacks parentLoader;
    final ComboRequest request;

    MineComboLoadTask(MineLoaderCallbacks parentLoader, Context context, ComboRequest request) {
        super(context);
        this.parentLoader = parentLoader;
        this.request = request;
    }

    @Override
    protected final Object loadData() {
        // When needsRefresh is true, the request is forced to Request.Origin.NET; when it is
        // false, Request.Origin.UNSPECIFIED is passed.
        return request.execute(parentLoader.fragment.needsRefresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }
}
