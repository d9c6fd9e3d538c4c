/*
 * Click handler for the confirm dialog of bind-phone step two, acting on the fragment's
 * mobilePhoneInput, phone and confirmDialog fields.
 */
package com.sankuai.hotel.account;

import android.view.View;

/**
 * Puts phone, the number the code was sent to, back in the field so a retry matches it.
 */
final class ModifyNumberListener implements View.OnClickListener {
    final BindPhoneStep2Fragment fragment;

    ModifyNumberListener(BindPhoneStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.mobilePhoneInput.setText(fragment.phone);
        fragment.mobilePhoneInput.requestFocus();
        fragment.confirmDialog.dismiss();
    }
}
