/*
 * Runs the favourite-hotel list request, going to the network when refresh is set and leaving the
 * source to the request otherwise.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.favorite.HotelFavoriteListRequest;

import roboguice.util.RoboAsyncTask;

public class FavoriteHotelFetchAsyncTask extends RoboAsyncTask<Boolean> {

    private boolean refresh;

    public FavoriteHotelFetchAsyncTask(Context context, boolean refresh) {
        super(context);
        this.refresh = refresh;
    }

    @Override
    public Boolean call() throws Exception {
        HotelFavoriteListRequest request = new HotelFavoriteListRequest();
        request.execute(refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
        // The fetched list is discarded, so true only means that execute returned without
        // throwing.
        return true;
    }
}
