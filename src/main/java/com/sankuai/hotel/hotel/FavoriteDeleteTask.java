/*
 * Removes the hotel from favorites, identified by a string id, in the same way as the add task.
 * canToggleFavorite is false while the request runs and is restored in onFinally. Success switches
 * the menu icon to the off state with a toast, and failure shows a delete-failure toast.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.FavoriteHotelDeleteAsyncTask;

import unnamed.ToastUtil;

final class FavoriteDeleteTask extends FavoriteHotelDeleteAsyncTask
{
    final HotelDetailFragment fragment;

    FavoriteDeleteTask(HotelDetailFragment hotelDetailFragment, Context context, String s)
    {
        super(context, s);
        fragment = hotelDetailFragment;
    }

    @Override
    protected final void onException(Exception exception)
    {
        // The base onException is not invoked here, so the toast is the only failure handling.
        ToastUtil.showToastQuick(fragment.getActivity(), fragment.getString(R.string.favorite_delete_fail));
    }

    @Override
    protected final void onFinally()
    {
        super.onFinally();
        fragment.canToggleFavorite = true;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        fragment.canToggleFavorite = false;
    }

    @Override
    protected final void onSuccess(Object obj)
        throws Exception
    {
        super.onSuccess((Boolean)obj);
        fragment.favoriteMenuItem.setIcon(R.drawable.ic_favorite_off);
        ToastUtil.showToastQuick(fragment.getActivity(), fragment.getString(R.string.favorite_delete_success));
    }
}
