package com.sankuai.hotel.buy;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final BasicBuyFragment fragment;

    ConfirmDialogListener(BasicBuyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any button starts phone binding first, then closes the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.bindPhone();
        dialog.dismiss();
    }
}
