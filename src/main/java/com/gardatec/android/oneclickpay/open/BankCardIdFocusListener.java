/*
 * Shows the card drawable on the right side of a BankCardIdEditText only while the field has
 * focus, rebuilding its compound drawables so the left, top and bottom ones are kept.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;

final class BankCardIdFocusListener implements View.OnFocusChangeListener {

    private BankCardIdEditText editText;

    BankCardIdFocusListener(final BankCardIdEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Index 2 is the right-hand slot, and passing null clears it when focus leaves.
            editText.setCompoundDrawables(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1], null,
                    editText.getCompoundDrawables()[3]);
        } else {
            editText.setCompoundDrawables(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1],
                    editText.cardDrawable, editText.getCompoundDrawables()[3]);
        }
    }
}
