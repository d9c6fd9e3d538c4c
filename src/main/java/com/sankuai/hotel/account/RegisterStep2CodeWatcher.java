/*
 * TextWatcher that mirrors RegisterFragmentStep2.isCodeEmpty onto verifyButton, disabled while it
 * reports true; the Editable argument is not read, so the answer rests only on the fragment's
 * state.
 */
package com.sankuai.hotel.account;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterStep2CodeWatcher
        implements TextWatcher {

    final RegisterFragmentStep2 step;

    RegisterStep2CodeWatcher(RegisterFragmentStep2 fragment) {
        step = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Changes that arrive while verifyButton is null toggle nothing.
        if (step.verifyButton == null) {
            return;
        }
        if (RegisterFragmentStep2.isCodeEmpty(step)) {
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
