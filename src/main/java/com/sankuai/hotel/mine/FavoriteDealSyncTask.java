/*
 * Ties the inherited favorite-deal sync task to its fragment; it adds no behaviour beyond keeping
 * that reference.
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.FavoriteDealSyncAsyncTask;

final class FavoriteDealSyncTask extends FavoriteDealSyncAsyncTask {
    final FavoriteDealListFragment fragment;

    FavoriteDealSyncTask(FavoriteDealListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
