/*
 * Refreshes the wrapped view's clear button after each edit to its text, and only afterTextChanged
 * does any work.
 */
package com.meituan.android.widget;

import android.text.Editable;
import android.text.TextWatcher;

// 输入框里面内容发生改变的时候回调的方法.
final class ClearButtonTextWatcher implements TextWatcher {

    ClearButtonTextWatcher(final AutoCompleteTextViewWithClearButton text) {
        this.textView = text;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Runs once the Editable holds the new content, so the button state follows the final text
        // rather than a partial edit.
        textView.updateClearButton();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
                                        final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
                                    final int before, final int count) {
    }

    final AutoCompleteTextViewWithClearButton textView;
}
