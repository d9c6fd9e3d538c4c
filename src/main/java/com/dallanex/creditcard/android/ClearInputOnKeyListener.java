/*
 * Dialog key listener that empties the page's password and CVV fields when the back key arrives,
 * skipping any field that is null.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按返回键时清空密码和CVV输入框
 */
class ClearInputOnKeyListener implements DialogInterface.OnKeyListener {

    final PaymentInputView page;

    ClearInputOnKeyListener(PaymentInputView page) {
        this.page = page;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (page.cardPasswordInput != null) {
                page.cardPasswordInput.setText("");
            }
            if (page.cvvInput != null) {
                page.cvvInput.setText("");
            }
        }
        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
        // The fields may be cleared on both key down and key up.
        return false;
    }
}
