/*
 * Deletes the given favorite ids through its superclass while driving the fragment's UI around the
 * call. onPreExecute stores a progress dialog in the fragment and shows it, onSuccess reports and
 * reloads the list, onException shows an error toast, and onFinally dismisses that same dialog and
 * leaves edit mode.
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.FavoriteDealDeleteAsyncTask;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

final class FavoriteDealDeleteTask extends FavoriteDealDeleteAsyncTask {
    final FavoriteDealListFragment fragment;

    FavoriteDealDeleteTask(FavoriteDealListFragment fragment, Context context, String ids) {
        super(context, ids);
        this.fragment = fragment;
    }

    @Override
    protected final void onException(Exception e) {
        super.onException(e);
        ToastUtil.showShortToast(this.fragment.getActivity(), this.fragment.getString(R.string.favorite_list_delete_error));
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        DialogUtils.dismissDialog(this.fragment.dialog);
        this.fragment.finishEditMode();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.dialog = DialogUtils.createProgressDialog(this.fragment.getActivity(), "正在删除收藏", true, null);
        DialogUtils.showDialog(this.fragment.dialog);
    }

    @Override
    protected final void onSuccess(Object t) throws Exception {
        super.onSuccess(Boolean.valueOf(((Boolean) t).booleanValue()));
        // A false result is turned into an exception carrying the delete-error text instead of a
        // success toast and reload.
        if (((Boolean) t).booleanValue()) {
            ToastUtil.showShortToast(this.fragment.getActivity(), this.fragment.getString(R.string.favorite_list_delete_success));
            // Reloads the list from the local store so the deleted favorites disappear.
            this.fragment.notifyAdapter(this.fragment.loadFromLocal());
            return;
        }
        throw new Exception(this.fragment.getString(R.string.favorite_list_delete_error));
    }
}
