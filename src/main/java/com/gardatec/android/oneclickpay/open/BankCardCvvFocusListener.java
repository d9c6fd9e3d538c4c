/*
 * Focus listener for the CVV field: shows cvvDrawable on the right only while the field has focus
 * and keeps the other three compound drawables as they are.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;

final class BankCardCvvFocusListener implements View.OnFocusChangeListener {
    private BankCardCvvEditText editText;

    BankCardCvvFocusListener(final BankCardCvvEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the right drawable changes, as for the card number and expiry fields.
        if (!hasFocus) {
            // getCompoundDrawables returns left, top, right and bottom; setCompoundDrawables draws
            // each one with its own bounds, so cvvDrawable only appears if its bounds have been
            // set.
            editText.setCompoundDrawables(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1], null,
                    editText.getCompoundDrawables()[3]);
        } else {
            editText.setCompoundDrawables(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1],
                    editText.cvvDrawable, editText.getCompoundDrawables()[3]);
        }
    }
}
