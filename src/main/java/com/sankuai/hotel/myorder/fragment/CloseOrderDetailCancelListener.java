/*
 * When the expired-order dialog is cancelled, this dismisses it and finishes the booking detail
 * screen with RESULT_CODE_EXPIRED. It takes the same path as the button handler in
 * CloseOrderDetailListener.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.DialogInterface;

import unnamed.DialogUtils;

final class CloseOrderDetailCancelListener implements DialogInterface.OnCancelListener {

    final BookOrderDetailFragment fragment;

    CloseOrderDetailCancelListener(final BookOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        DialogUtils.dismissDialog(this.fragment.expiredDialog);
        this.fragment.getActivity().setResult(BookOrderDetailFragment.RESULT_CODE_EXPIRED);
        this.fragment.getActivity().finish();
    }
}
