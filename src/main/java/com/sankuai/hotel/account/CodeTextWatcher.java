/*
 * Watches the verification code field of a bind-phone fragment and keeps its submit button in step
 * with whatever has been typed after each edit.
 */
package com.sankuai.hotel.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Submit is enabled only while the trimmed code is non-empty, so whitespace alone keeps it
 * disabled.
 */
final class CodeTextWatcher implements TextWatcher {
    final BaseBindPhoneFragment fragment;

    CodeTextWatcher(BaseBindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads codeInput directly rather than the Editable passed in.
        if (TextUtils.isEmpty(fragment.codeInput.getText().toString().trim())) {
            fragment.submitButton.setEnabled(false);
        } else {
            fragment.submitButton.setEnabled(true);
        }
    }

    /**
     * Only the text after each change matters, so the other two callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
}
