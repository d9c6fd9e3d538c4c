/*
 * Dialog button handler whose only action is to dismiss the dialog it belongs to, leaving the
 * fragment's fields untouched.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChangePhoneNumberFragment fragment;

    DismissDialogListener(ChangePhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
