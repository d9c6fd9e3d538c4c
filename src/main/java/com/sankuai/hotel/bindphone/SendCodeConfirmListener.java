/*
 * Dialog button handler that closes the dialog and then starts VerifyMobileTask with needCheck set
 * to true, requesting a code for the new number.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class SendCodeConfirmListener implements DialogInterface.OnClickListener {
    final ChangePhoneNumberFragment fragment;

    SendCodeConfirmListener(ChangePhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new VerifyMobileTask(fragment, true).execute(new Void[0]);
    }
}
