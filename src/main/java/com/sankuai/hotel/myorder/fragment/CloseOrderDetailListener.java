/*
 * Button handler for the expired-order dialog. It dismisses the dialog, sets RESULT_CODE_EXPIRED
 * so the calling screen learns the order expired, and finishes the booking detail activity.
 */
package com.sankuai.hotel.myorder.fragment;

import android.view.View;

import unnamed.DialogUtils;

final class CloseOrderDetailListener implements View.OnClickListener {

    final BookOrderDetailFragment fragment;

    CloseOrderDetailListener(final BookOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        DialogUtils.dismissDialog(this.fragment.expiredDialog);
        this.fragment.getActivity().setResult(BookOrderDetailFragment.RESULT_CODE_EXPIRED);
        this.fragment.getActivity().finish();
    }
}
