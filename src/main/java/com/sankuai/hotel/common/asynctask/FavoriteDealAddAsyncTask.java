/*
 * Adds one deal to the favourites, wrapping the id in a one-item list because the request takes a
 * list.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.datarequest.groupon.favorite.AddDealFavoriteRequest;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

public class FavoriteDealAddAsyncTask extends RoboAsyncTask<Boolean> {
    private long dealId;

    public FavoriteDealAddAsyncTask(Context context, long id) {
        super(context);
        dealId = id;
    }

    @Override
    public Boolean call() throws Exception {
        List<Long> longs = new ArrayList<Long>();
        longs.add(this.dealId);
        // LOCAL origin records the favourite on the device; FavoriteDealSyncAsyncTask later reads
        // that local list and sends it to the server.
        return new AddDealFavoriteRequest(longs).execute(Request.Origin.LOCAL);
    }


}
