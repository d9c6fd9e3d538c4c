/*
 * Text watcher placed on the fields of the SMS verify form; on every change it asks the pay screen
 * to recheck whether its verify button may be enabled.
 */
package com.gardatec.android.oneclickpay.open;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the verify button once the SMS code (and the full card number when asked) is filled.
 */
final class VerifyTextWatcher implements TextWatcher {
    private final PayActivity activity;

    VerifyTextWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every edit, deletions included; the other two callbacks are left empty.
        activity.updateVerifyButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
