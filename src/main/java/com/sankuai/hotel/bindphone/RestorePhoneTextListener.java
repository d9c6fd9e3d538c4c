/*
 * Dialog button handler that resets the new-number field to the number saved when a code was last
 * sent, refocuses the field and closes the dialog.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class RestorePhoneTextListener implements DialogInterface.OnClickListener {
    final ChangePhoneNumberFragment fragment;

    RestorePhoneTextListener(ChangePhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.newPhoneInput.setText(this.fragment.newPhone);
        this.fragment.newPhoneInput.requestFocus();
        dialog.dismiss();
    }
}
