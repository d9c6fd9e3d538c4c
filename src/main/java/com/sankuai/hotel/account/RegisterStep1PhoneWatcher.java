/*
 * TextWatcher for step 1's phone field that keeps getCodeButton disabled while the field is empty
 * and enabled once it holds any text; only afterTextChanged does any work.
 */
package com.sankuai.hotel.account;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterStep1PhoneWatcher
        implements TextWatcher {

    /**
     * The button is read from this fragment on every change rather than cached, so a button
     * assigned after construction is still found.
     */
    final RegisterFragmentStep1 step;

    RegisterStep1PhoneWatcher(RegisterFragmentStep1 fragment) {
        step = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Text changes can arrive while getCodeButton is null. Nothing is toggled then.
        if (step.getCodeButton == null) {
            return;
        }
        // Any non-empty text enables the button. The number's format is not checked here.
        if (editable == null || editable.length() == 0) {
            step.getCodeButton.setEnabled(false);
        } else {
            step.getCodeButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
