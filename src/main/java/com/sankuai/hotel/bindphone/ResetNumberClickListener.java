package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

/**
 * Puts boundPhone, the number the code was sent to, back in the field so a retry matches it.
 */
final class ResetNumberClickListener implements DialogInterface.OnClickListener {
    final BindNewPhoneNumberFragment fragment;

    ResetNumberClickListener(BindNewPhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        fragment.phoneInput.setText(fragment.boundPhone);
        fragment.phoneInput.requestFocus();
        dialog.dismiss();
    }
}
