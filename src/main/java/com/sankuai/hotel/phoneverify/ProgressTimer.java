/*
 * Counts down one minute in one-second ticks. Each tick writes the remaining seconds into the
 * progress fragment's timeText; at the end it notifies the fragment's callback of the timeout and
 * shows zero.
 */
package com.sankuai.hotel.phoneverify;

import android.os.CountDownTimer;

import com.sankuai.hotel.R;

final class ProgressTimer extends CountDownTimer {
    final SmsUpVerifyProgressFragment fragment;
    public ProgressTimer(SmsUpVerifyProgressFragment fragment, long millisInFuture,
            long countDownInterval) {
        super(1000 * 60, 1000);
        
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        if (fragment.callback != null) {
            fragment.callback.onTimeout();
        }
        if (fragment.timeText != null) {
            fragment.timeText.setText(fragment.getString(R.string.time_remian,
                    String.valueOf(0)));
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (fragment.timeText != null) {
            // Integer division rounds down, so with 59,400 ms left the text shows 59.
            fragment.timeText.setText(fragment.getString(R.string.time_remian,
                    String.valueOf(millisUntilFinished / 1000)));
        }
    }
}
