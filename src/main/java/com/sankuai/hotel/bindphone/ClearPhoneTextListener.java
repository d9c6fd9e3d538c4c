/*
 * Dialog button handler that empties the old-number field, puts focus back on it so the user can
 * retype, and then closes the dialog.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class ClearPhoneTextListener implements DialogInterface.OnClickListener {
    final ChangePhoneNumberFragment fragment;

    ClearPhoneTextListener(ChangePhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.oldPhoneInput.setText("");
        this.fragment.oldPhoneInput.requestFocus();
        dialog.dismiss();
    }
}
