/*
 * Pushes the favourite deals stored on the device to the server. It reads the list with LOCAL
 * origin, collects the deal ids, and sends them all in one AddDealFavoriteRequest with default
 * origin, returning that request's result.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.favorite.AddDealFavoriteRequest;
import com.sankuai.meituan.model.datarequest.groupon.favorite.DealFavoriteListRequest;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

public class FavoriteDealSyncAsyncTask extends RoboAsyncTask<Boolean> {

    public FavoriteDealSyncAsyncTask(Context context) {
        super(context);
    }

    @Override
    public Boolean call() throws Exception {
        List<Deal> favoriteDeals = new DealFavoriteListRequest().execute(Request.Origin.LOCAL);
        if (!CollectionUtils.isEmpty(favoriteDeals)) {
            List<Long> ids = new ArrayList<Long>();
            for (Deal deal : favoriteDeals) {
                ids.add(deal.getId());
            }
            return new AddDealFavoriteRequest(ids).execute();
        }
        // With no local favourites nothing is sent and the result is false, so false alone does
        // not show that an upload failed.
        return false;
    }
}
