/*
 * Subclasses the favorite-hotel sync task without overriding anything, only keeping a reference to
 * the FavoriteHotelListFragment that created it.
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.FavoriteHotelSyncAsyncTask;

final class FavoriteHotelSyncTask extends FavoriteHotelSyncAsyncTask {

    final FavoriteHotelListFragment fragment;

    FavoriteHotelSyncTask(FavoriteHotelListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
