/*
 * Runs the favourite-deal list request, going to the network when refresh is set and leaving the
 * source to the request otherwise.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.datarequest.groupon.favorite.DealFavoriteListRequest;
import com.sankuai.model.Request;

import roboguice.util.RoboAsyncTask;

public class FavoriteDealFetchAsyncTask extends RoboAsyncTask<Boolean> {
    private boolean refresh;

    public FavoriteDealFetchAsyncTask(Context context, boolean refresh) {
        super(context);
        this.refresh = refresh;
    }

    @Override
    public Boolean call() throws Exception {
        DealFavoriteListRequest request = new DealFavoriteListRequest();
        // The fetched list is discarded, so true only means that execute returned without
        // throwing.
        request.execute(refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
        return true;
    }
}
