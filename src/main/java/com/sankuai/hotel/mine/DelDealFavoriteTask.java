/*
 * Background task that sends a delete-favorite request for one deal id and returns that request's
 * result, keeping the owning fragment alongside the id.
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.meituan.model.datarequest.groupon.favorite.DelDealFavoriteRequest;

import roboguice.util.RoboAsyncTask;

final class DelDealFavoriteTask extends RoboAsyncTask {
    final String dealId;
    final FavoriteDealListFragment fragment;

    DelDealFavoriteTask(FavoriteDealListFragment fragment, Context context, String id) {
        super(context);
        this.fragment = fragment;
        this.dealId = id;
    }

    @Override
    public final Object call() throws Exception {
        return new DelDealFavoriteRequest(String.valueOf(this.dealId)).execute();
    }
}
