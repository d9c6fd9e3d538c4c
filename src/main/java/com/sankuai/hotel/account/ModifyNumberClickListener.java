/*
 * Click handler for the number-mismatch dialog of the one-step bind screen.
 */
package com.sankuai.hotel.account;

import android.view.View;

/**
 * Mismatch dialog button: puts back the number the code was sent to.
 */
final class ModifyNumberClickListener implements View.OnClickListener {

    final OneStepBindPhoneFragment fragment;

    ModifyNumberClickListener(OneStepBindPhoneFragment oneStepBindPhoneFragment) {
        this.fragment = oneStepBindPhoneFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.newPhoneInput.setText(fragment.pendingPhone);
        // The restored field takes focus and the dialog closes, leaving the user editing the
        // number.
        fragment.newPhoneInput.requestFocus();
        fragment.dialog.dismiss();
    }
}
