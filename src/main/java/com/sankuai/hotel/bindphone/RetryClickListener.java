/*
 * Dialog button handler for retrying: it closes the dialog first, then has the bind-phone fragment
 * request a code again.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final BaseBindPhoneNumberFragment fragment;

    RetryClickListener(BaseBindPhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        fragment.requestCode();
    }
}
