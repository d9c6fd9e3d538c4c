package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Regroups a typed card number into blocks of four digits, keeping the cursor after the same digit.
 */
class CardNumberWatcher implements TextWatcher {
    final CardNumberFormatter formatter;

    CardNumberWatcher(CardNumberFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // End of the inserted text, e.g. typing one character at index 4 gives 5.
        formatter.cursorPosition = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (formatter.editing || !CardNumberFormatter.hasValidSpacing(text)) {
            return;
        }
        int cursor = Math.min(formatter.cursorPosition, text.length());
        // Digits to the left of the cursor; this count is what survives the regrouping.
        int digitsBefore = text.substring(0, cursor).replace(" ", "").length();
        String digits = text.replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every groupSize-th digit, e.g. 12345678 with a group size of 4
            // becomes 1234 5678.
            if (i > 0 && i % CardNumberFormatter.groupSize == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Replacing the text fires this watcher again; the flag makes that nested call return at
        // once.
        formatter.editing = true;
        s.replace(0, s.length(), grouped);
        formatter.editing = false;
        // Adds one space for each full group before the cursor; with a group size of 4, 5 digits
        // give 5 + 1 = 6 and 4 digits give 4 + 0 = 4, so the cursor stays in front of the space.
        int position = digitsBefore + (digitsBefore > 0 ? (digitsBefore - 1) / CardNumberFormatter.groupSize : 0);
        formatter.editText.setSelection(Math.min(position, formatter.editText.length()));
    }
}
