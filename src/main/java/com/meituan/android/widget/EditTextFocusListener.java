/*
 * Refreshes the wrapped EditTextWithClearButton's clear button on every focus change.
 */
package com.meituan.android.widget;

import android.view.View;

/**
 * OnFocusChangeListener的回调处理
 *
 */
final class EditTextFocusListener implements View.OnFocusChangeListener {

    final EditTextWithClearButton editText;

    EditTextFocusListener(final EditTextWithClearButton text) {
        this.editText = text;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // hasFocus is not passed on, so the same update runs on gaining and losing focus.
        this.editText.updateClearButton();
    }

}
