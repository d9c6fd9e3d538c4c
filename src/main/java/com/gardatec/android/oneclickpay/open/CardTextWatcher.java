/*
 * TextWatcher whose only work is calling updateNextButton after each change; the other two
 * callbacks are empty.
 */
package com.gardatec.android.oneclickpay.open;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the next button of the new card form once every shown field has text.
 */
final class CardTextWatcher implements TextWatcher {
    private final PayActivity activity;

    CardTextWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every edit of a watched field, deletions included, so the button state
        // follows each keystroke.
        activity.updateNextButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
