/*
 * Click listener for every key of the on-screen number keyboard; it edits the keyboard's current
 * target field in place.
 */
package com.gardatec.android.oneclickpay.open;

import android.text.Editable;
import android.view.View;
import android.widget.Button;

import unnamed.PayUtils;

/**
 * Keys of the number keyboard: digits go in at the cursor, d deletes before it, and x types X (mode
 * 0) or closes the keyboard (mode 1).
 */
final class MyKeyboardClickListener implements View.OnClickListener {
    private final MyKeyboardWindow keyboard;

    MyKeyboardClickListener(MyKeyboardWindow keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View v) {
        // With no target field set, key presses are ignored.
        if (keyboard.inputEditText == null) {
            return;
        }
        Editable text = keyboard.inputEditText.getText();
        // getSelectionStart gives -1 when the field has no selection, so the cursor is clamped to
        // 0 and text then goes in at the start.
        int start = Math.max(keyboard.inputEditText.getSelectionStart(), 0);
        // Key ids are looked up by resource name on every click.
        if (v.getId() == PayUtils.getViewId(keyboard.context, "tenpay_keyboard_d")) {
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (v.getId() == PayUtils.getViewId(keyboard.context, "tenpay_keyboard_x")) {
            if (keyboard.xMode == 0) {
                text.insert(start, "X");
            } else {
                keyboard.setVisibility(View.GONE);
            }
        } else {
            // Every other view this listener is set on must be a Button, since its label is the
            // text inserted.
            text.insert(start, ((Button) v).getText());
        }
    }
}
