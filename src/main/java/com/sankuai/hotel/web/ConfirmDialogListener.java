/*
 * Dialog button handler that confirms the pending JsResult whichever button was pressed, since
 * onClick ignores the which argument.
 */
package com.sankuai.hotel.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final MTWebChromeClient owner;
    final JsResult result;

    ConfirmDialogListener(MTWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
