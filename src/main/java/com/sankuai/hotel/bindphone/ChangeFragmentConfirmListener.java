/*
 * Dialog button handler that sends the fragment back to the old-number verification step by
 * calling its back2verifyOldFragment method.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class ChangeFragmentConfirmListener implements DialogInterface.OnClickListener {
    final ChangePhoneNumberFragment fragment;

    ChangeFragmentConfirmListener(ChangePhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.back2verifyOldFragment();
    }
}
