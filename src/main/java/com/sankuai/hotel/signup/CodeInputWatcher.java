package com.sankuai.hotel.signup;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeInputWatcher
        implements TextWatcher {

    final RegisterFragmentStep2 step;

    CodeInputWatcher(RegisterFragmentStep2 fragment) {
        step = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (step.verifyButton == null) {
            return;
        }
        if (step.isCodeEmpty()) {
            step.verifyButton.setEnabled(false);
        } else {
            step.verifyButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
