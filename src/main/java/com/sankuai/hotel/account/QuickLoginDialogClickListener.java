/*
 * Click handler for the quick-login number-mismatch dialog; the phone it restores is set by
 * QuickLoginGetCodeTask once a code has been sent.
 */
package com.sankuai.hotel.account;

import android.view.View;

/**
 * Mismatch dialog button: puts back the number the code was sent to, so the login can go on.
 */
final class QuickLoginDialogClickListener implements View.OnClickListener {

    final QuickLoginFragment fragment;

    QuickLoginDialogClickListener(QuickLoginFragment quickLoginFragment) {
        this.fragment = quickLoginFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.phoneInput.setText(fragment.phone);
        fragment.phoneInput.requestFocus();
        fragment.dialog.dismiss();
    }
}
