/*
 * Drives the resend label on the check screen. Each tick shows the seconds left, and when the
 * countdown ends the label returns to its plain resend text and is enabled again.
 */
package com.sankuai.hotel.pay;

import android.os.CountDownTimer;

import com.sankuai.hotel.R;

final class ResendCountDownTimer extends CountDownTimer {
    final PayCheckActivity activity;

    // The given durations are ignored; the countdown always runs 60 s in 1 s steps
    public ResendCountDownTimer(PayCheckActivity activity, long millisInFuture, long countDownInterval) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.mTextViewResend.setEnabled(true);
        this.activity.mTextViewResend.setText(R.string.pay_check_resend_msg);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division rounds the remaining time down to whole seconds, so 59,400 ms left
        // shows 59.
        this.activity.mTextViewResend.setText(this.activity.getString(R.string.pay_check_resend_msg_with_time_count_down, Long.valueOf(millisUntilFinished / 1000)));
    }
}
