/*
 * TextWatcher that mirrors RegisterFragmentStep3.isInputEmpty onto signupButton: disabled while it
 * reports true, enabled otherwise. The Editable argument is ignored, so the result depends only on
 * what that method reads from the fragment, and this watcher behaves the same on whichever field
 * it is attached to.
 */
package com.sankuai.hotel.account;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterStep3PasswordWatcher
        implements TextWatcher {

    final RegisterFragmentStep3 step;

    RegisterStep3PasswordWatcher(RegisterFragmentStep3 fragment) {
        step = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Skip while the button reference is null.
        if (step.signupButton == null) {
            return;
        }
        // The check is done by step 3's isInputInvalid. This only mirrors its result onto the
        // button.
        if (RegisterFragmentStep3.isInputEmpty(step)) {
            step.signupButton.setEnabled(false);
        } else {
            step.signupButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
