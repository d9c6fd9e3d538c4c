/*
 * Adds a hotel to the user's favorites through the inherited favorite-add task and reports the
 * outcome as a toast on the booking pay result fragment's activity.
 */
package com.sankuai.hotel.booking;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.FavoriteHotelAddAsyncTask;

import unnamed.ToastUtil;

final class AddFavoriteCallbackTask extends FavoriteHotelAddAsyncTask {
    final BookingPayResultFragment fragment;
    /**
     * When true, a successful add stays silent, so no toast appears for a hotel that was already a
     * favorite.
     */
    final boolean isAlreadyFavorite;

    AddFavoriteCallbackTask(BookingPayResultFragment fragment2, Context context, long j, boolean z) {
        super(context, j);
        this.fragment = fragment2;
        this.isAlreadyFavorite = z;
    }

    @Override
    protected final void onSuccess(Boolean added) throws Exception {
        super.onSuccess(added);
        if (added.booleanValue() && !this.isAlreadyFavorite) {
            ToastUtil.showShortToast(this.fragment.getActivity(), "收藏成功");
        }
    }
}
