/*
 * Runnable that moves focus to one field and opens the pay screen's number keyboard on it.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;
import android.widget.EditText;

/**
 * Shows the number keyboard under a field once the screen has scrolled to it.
 */
final class FocusTask implements Runnable {
    private final PayActivity activity;
    private final EditText editText;

    FocusTask(PayActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void run() {
        // Focus comes first; the keyboard is then pointed at this field, and its keys write into
        // whichever field was set last.
        editText.requestFocus();
        activity.keyboard.setInputEditText(editText);
        activity.keyboard.setVisibility(View.VISIBLE);
    }
}
