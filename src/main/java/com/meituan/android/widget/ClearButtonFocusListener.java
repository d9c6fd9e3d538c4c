/*
 * Refreshes the wrapped view's clear button whenever the view gains or loses focus.
 */
package com.meituan.android.widget;

import android.view.View;

final class ClearButtonFocusListener implements View.OnFocusChangeListener {

    ClearButtonFocusListener(final AutoCompleteTextViewWithClearButton text) {
        this.textView = text;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The view and hasFocus arguments are ignored; only the wrapped field is updated.
        textView.updateClearButton();
    }

    final AutoCompleteTextViewWithClearButton textView;
}
