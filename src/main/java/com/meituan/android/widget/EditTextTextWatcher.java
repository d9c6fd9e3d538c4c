/*
 * Refreshes the wrapped EditTextWithClearButton's clear button after every text change; the before
 * and during callbacks do nothing.
 */
package com.meituan.android.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher的回调处理
 *
 */
final class EditTextTextWatcher implements TextWatcher {

    final EditTextWithClearButton editText;

    EditTextTextWatcher(final EditTextWithClearButton text) {
        this.editText = text;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Called once the Editable holds the new text, so the update sees the final content.
        this.editText.updateClearButton();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
    }

}
