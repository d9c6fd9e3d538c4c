/*
 * Removes a hotel from the favorites through the inherited delete task, which takes the id as a
 * string, and shows a short toast on the pay result fragment's activity when the removal succeeds.
 */
package com.sankuai.hotel.booking;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.FavoriteHotelDeleteAsyncTask;

import unnamed.ToastUtil;

final class RemoveFavoriteCallbackTask extends FavoriteHotelDeleteAsyncTask {
    final BookingPayResultFragment fragment;

    RemoveFavoriteCallbackTask(BookingPayResultFragment fragment2, Context context, String str) {
        super(context, str);
        this.fragment = fragment2;
    }

    @Override
    protected final void onSuccess(Boolean removed) throws Exception {
        super.onSuccess(removed);
        if (removed.booleanValue()) {
            ToastUtil.showShortToast(this.fragment.getActivity(), "收藏已取消");
        }
    }
}
