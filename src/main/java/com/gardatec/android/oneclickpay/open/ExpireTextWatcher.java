/*
 * Text watcher placed on the fields of the expiry update form; on every change it asks the pay
 * screen to recheck whether its submit button may be enabled.
 */
package com.gardatec.android.oneclickpay.open;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button of the expiry update once expiry (and CVV when needed) are filled.
 */
final class ExpireTextWatcher implements TextWatcher {
    private final PayActivity activity;

    ExpireTextWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every edit, deletions included, so the button state follows each keystroke;
        // the other two callbacks are left empty.
        activity.updateExpireButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
