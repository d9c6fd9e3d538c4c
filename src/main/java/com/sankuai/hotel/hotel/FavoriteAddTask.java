/*
 * Adds the hotel to favorites through the shared add task and keeps the detail fragment in step.
 * The fragment's canToggleFavorite is set false in onPreExecute and set back true in onFinally,
 * which runs after either outcome. Success switches the favorite menu icon to the on state and
 * shows a toast, and failure shows a failure toast after the base handling.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.FavoriteHotelAddAsyncTask;

import unnamed.ToastUtil;

final class FavoriteAddTask extends FavoriteHotelAddAsyncTask
{
    final HotelDetailFragment fragment;

    FavoriteAddTask(HotelDetailFragment hotelDetailFragment, Context context, long l)
    {
        super(context, l);
        fragment = hotelDetailFragment;
    }

    @Override
    protected final void onException(Exception exception)
    {
        super.onException(exception);
        ToastUtil.showToastQuick(fragment.getActivity(), fragment.getString(R.string.favorite_fail));
    }

    @Override
    protected final void onFinally()
    {
        // The flag is restored here rather than in onSuccess so that it also comes back after a
        // failed request.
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
        fragment.favoriteMenuItem.setIcon(R.drawable.ic_favorite_on);
        ToastUtil.showToastQuick(fragment.getActivity(), fragment.getString(R.string.favorite_success));
    }
}
