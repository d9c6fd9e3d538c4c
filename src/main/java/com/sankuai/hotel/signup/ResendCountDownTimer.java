/*
 * Countdown bound to VerifyCodeFragment's resend button. Each tick writes the remaining seconds
 * into the button text. On finish it restores the plain label, enables the button and sets
 * isResendEnable.
 */
package com.sankuai.hotel.signup;

import android.os.CountDownTimer;

import com.sankuai.hotel.R;

final class ResendCountDownTimer extends CountDownTimer {

    final VerifyCodeFragment fragment;

    public ResendCountDownTimer(VerifyCodeFragment fragment, long millisInFuture, long countDownInterval) {
        // The run is always 60000 ms with 1000 ms ticks, whatever values are passed in.
        super(60000, 1000);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.resendButton.setText(R.string.resend_verify_code);
        fragment.resendButton.setEnabled(true);
        fragment.isResendEnable = true;
    }

    @Override
    public void onTick(long millisForward) {
        // getString needs an attached fragment, hence the isAdded check; 42500 ms left shows 42
        // after integer division.
        if (fragment.isAdded()) {
            fragment.resendButton.setText(
                    fragment.getString(R.string.resend_verify_code_countdown, millisForward / 1000));
        }
    }
}
