package com.sankuai.hotel.buy;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final BasicBuyFragment fragment;
    final PhoneBinderActivity activity;

    ConfirmDialogListener(BasicBuyFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    ConfirmDialogListener(PhoneBinderActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    /**
     * Any button starts phone binding first (or, on the binding screen, returns the bound number),
     * then closes the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity != null) {
            PhoneBinderActivity.finishWithNewPhone(this.activity);
        } else {
            this.fragment.bindPhone();
        }
        dialog.dismiss();
    }
}
