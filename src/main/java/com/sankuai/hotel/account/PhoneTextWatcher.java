/*
 * Watches the phone number field of a bind-phone fragment and keeps its get-code button in step
 * with the current text after each edit.
 */
package com.sankuai.hotel.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import unnamed.TextFormatUtils;

/**
 * Get-code is enabled only while the trimmed number passes isValidPhone. The empty check
 * short-circuits before validation.
 */
final class PhoneTextWatcher implements TextWatcher {
    final BaseBindPhoneFragment fragment;

    PhoneTextWatcher(BaseBindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The field's current text is trimmed before both checks, so spaces around a number do not
        // count against it.
        if (TextUtils.isEmpty(fragment.mobilePhoneInput.getText().toString().trim())
                || !TextFormatUtils.isValidPhone(fragment.mobilePhoneInput.getText().toString().trim())) {
            fragment.getCodeButton.setEnabled(false);
        } else {
            fragment.getCodeButton.setEnabled(true);
        }
    }

    /**
     * Only the final text matters, so the other callbacks are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
}
