/*
 * Handles the cancel button of the fragment's delete confirmation dialog. It only dismisses that
 * dialog and leaves the list's selection untouched.
 */
package com.sankuai.hotel.myorder.fragment;

import android.view.View;

import unnamed.DialogUtils;

final class CancelDeleteListener implements View.OnClickListener {

    final BaseOrderListFragment fragment;

    CancelDeleteListener(final BaseOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        DialogUtils.dismissDialog(fragment.confirmDialog);
    }
}
