/*
 * Drives the UI around deleting one favorite hotel. Before the base task runs, it shows a progress
 * dialog stored in the fragment's dialog field. On success it shows a toast and reloads the list
 * from local data, and on an exception it shows an error toast. Through onFinally it dismisses the
 * dialog and leaves edit mode.
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.FavoriteHotelDeleteAsyncTask;

final class FavoriteHotelDeleteTask extends FavoriteHotelDeleteAsyncTask {

    final FavoriteHotelListFragment fragment;

    FavoriteHotelDeleteTask(FavoriteHotelListFragment fragment, Context context, String hotelId) {
        super(context, hotelId);
        this.fragment = fragment;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        unnamed.ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.favorite_list_delete_error));
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        // This dismisses the dialog object that onPreExecute stored, so both methods rely on
        // sharing fragment.dialog.
        unnamed.DialogUtils.dismissDialog(fragment.dialog);
        fragment.finishEditMode();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.dialog = unnamed.DialogUtils
                .createProgressDialog(fragment.getActivity(), "正在删除收藏", true, null);
        unnamed.DialogUtils.showDialog(fragment.dialog);
    }

    @Override
    protected final void onSuccess(Object o) throws Exception {
        // The base task's result is read as a Boolean, where true means the hotel was removed.
        Boolean success = (Boolean) o;
        super.onSuccess(success);
        if (success) {
            unnamed.ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.favorite_list_delete_success));
            fragment.notifyAdapter(fragment.loadFromLocal());
        } else {
            // A false result throws, carrying the same delete-error text that onException shows.
            throw new Exception(fragment.getString(R.string.favorite_list_delete_error));
        }
    }
}
