/*
 * Runs a cancel or remove edit on the selected orders through the inherited async task, with its
 * progress dialog stored on the fragment. Success toasts the count and refreshes the list, and an
 * exception toasts an error. In every case onFinally closes the dialog and ends edit mode.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.OrderListEditAsyncTask;

import java.util.List;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

final class DeleteOrdersTask extends OrderListEditAsyncTask {

    final BaseOrderListFragment fragment;

    DeleteOrdersTask(final BaseOrderListFragment fragment,
                     final Context context,
                     final EDIT type,
                     final List<Long> ids) {
        super(context,
                type,
                ids);
        this.fragment = fragment;
    }

    @Override
    protected final void onException(final Exception e) {
        super.onException(e);

        ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.order_list_delete_error));
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        DialogUtils.dismissDialog(fragment.progressDialog);

        fragment.finishEditMode();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // The dialog is kept on the fragment rather than on the task, so onFinally dismisses
        // whatever dialog the fragment currently holds.
        fragment.progressDialog = DialogUtils.createProgressDialog(
                fragment.getActivity(),
                "正在删除订单",
                true,
                null);
        DialogUtils.showDialog(fragment.progressDialog);
    }

    @Override
    protected final void onSuccess(final Object data) throws Exception {
        final Integer deleted = (Integer) data;

        super.onSuccess(deleted);

        // A count of zero or less counts as failure and is thrown with the same error text that
        // onException shows, so the success toast and the refresh are skipped.
        if (deleted <= 0) {
            throw new Exception(fragment.getString(R.string.order_list_delete_error));
        }

        ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.order_list_delete_success,
                deleted));

        fragment.forceRefresh();
    }
}
