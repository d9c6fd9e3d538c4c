/*
 * Dialog button handler that only closes the dialog it was clicked in; the click does not touch
 * the fragment it holds.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final BaseBindPhoneNumberFragment fragment;

    DismissClickListener(BaseBindPhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
