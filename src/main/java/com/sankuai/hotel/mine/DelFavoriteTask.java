/*
 * Runs a favorite-deletion request for one favoriteId in the background and returns the request's
 * result unchanged from call().
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.model.hotel.request.favorite.DelHotelFavoriteRequest;

import roboguice.util.RoboAsyncTask;

final class DelFavoriteTask extends RoboAsyncTask {

    final FavoriteHotelListFragment fragment;
    final String favoriteId;

    DelFavoriteTask(FavoriteHotelListFragment fragment, Context context, String favoriteId) {
        super(context);
        this.fragment = fragment;
        this.favoriteId = favoriteId;
    }

    @Override
    public final Object call() throws Exception {
        // The id is fixed at construction, while a new request object is built each time call()
        // runs.
        DelHotelFavoriteRequest request = new DelHotelFavoriteRequest(favoriteId);
        return request.execute();
    }
}
