/*
 * Focus listener on the number fields that points the pay screen's own keyboard at the field
 * gaining focus; losing focus does nothing.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;
import android.widget.EditText;

/**
 * The number fields take their input from the pay screen's own keyboard: a focused field shows it,
 * with the X key for the ID card number and a done key for the others.
 */
final class CardFocusListener implements View.OnFocusChangeListener {
    private final PayActivity activity;

    CardFocusListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.keyboard.setInputEditText((EditText) v);
            // setXMode gets 0 only for peopleIdEdt; every other field gets 1.
            activity.keyboard.setXMode(v == activity.peopleIdEdt ? 0 : 1);
            activity.focusEditText((EditText) v);
        }
    }
}
