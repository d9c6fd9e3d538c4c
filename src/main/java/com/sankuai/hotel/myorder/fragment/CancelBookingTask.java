/*
 * Cancels one booking order through the inherited async task. A progress dialog is shown before
 * the request and dismissed in onFinally. On success the outcome is toasted and the detail screen
 * closes with RESULT_CANCEL_OK.
 */
package com.sankuai.hotel.myorder.fragment;

import android.app.Dialog;
import android.content.Context;

import com.sankuai.hotel.common.asynctask.BookingOrderCancelAsyncTask;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

final class CancelBookingTask extends BookingOrderCancelAsyncTask {

    /**
     * Set in onPreExecute and dismissed in onFinally.
     */
    private Dialog progressDialog;

    final BookOrderDetailFragment fragment;

    CancelBookingTask(final BookOrderDetailFragment fragment, final Context context, final long orderId) {
        super(context, orderId);
        this.fragment = fragment;
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    protected final void onPreExecute() throws Exception {
        progressDialog = DialogUtils
                .createProgressDialog(this.fragment.getActivity(),
                        "正在取消订单",
                        true,
                        null);
        DialogUtils.showDialog(progressDialog);

        super.onPreExecute();
    }

    @Override
    protected final void onSuccess(final Boolean data) {
        // data must be non-null, because unboxing a null Boolean throws NullPointerException.
        final boolean res = data;
        ToastUtil.showToastQuick(fragment.getActivity(), res ? "取消成功"
                : "取消失败,请稍候再试");

        // RESULT_CANCEL_OK is set and the screen closes whether res is true or false. Only the
        // toast differs.
        this.fragment.getActivity().setResult(BookOrderDetailFragment.RESULT_CANCEL_OK);
        this.fragment.getActivity().finish();
    }
}
