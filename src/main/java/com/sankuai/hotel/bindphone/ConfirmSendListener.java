/*
 * Dialog button handler that, on click, asks the SMS up-verify fragment to fetch a code for the
 * stored phone and code, passing true as the third argument.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;

final class ConfirmSendListener implements DialogInterface.OnClickListener {
    final String phone;
    final String code;
    final BPSmsUpVerifyUIFragment fragment;

    ConfirmSendListener(BPSmsUpVerifyUIFragment fragment, String phone, String code) {
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.getCode(phone, code, true);
    }
}
