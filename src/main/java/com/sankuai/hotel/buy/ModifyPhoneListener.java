/*
 * Dialog button handler that writes phoneForCode back into the new-number field and focuses it, so
 * a following bind passes ChangePhoneListener's number check.
 */
package com.sankuai.hotel.buy;

import android.content.DialogInterface;

/**
 * Puts back the number the code was requested for and moves focus there.
 */
final class ModifyPhoneListener implements DialogInterface.OnClickListener {
    final PhoneBinderActivity activity;

    ModifyPhoneListener(PhoneBinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.newPhone.setText(activity.phoneForCode);
        activity.newPhone.requestFocus();
        dialog.dismiss();
    }
}
