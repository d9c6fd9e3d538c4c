package com.sankuai.hotel.signup;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordInputWatcher
        implements TextWatcher {

    final RegisterFragmentStep3 step;

    PasswordInputWatcher(RegisterFragmentStep3 fragment) {
        step = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Skip while the button reference is null.
        if (step.signUpButton == null) {
            return;
        }
        // The check is done by step 3's isInputInvalid. This only mirrors its result onto the
        // button.
        if (step.isInputInvalid()) {
            step.signUpButton.setEnabled(false);
        } else {
            step.signUpButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
