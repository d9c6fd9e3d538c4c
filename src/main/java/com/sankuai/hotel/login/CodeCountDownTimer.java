/*
 * Counts down the wait before another login code can be requested. It writes the remaining seconds
 * onto the worker fragment's button each second and restores the plain label and enabled state at
 * the end.
 */
package com.sankuai.hotel.login;

import android.os.CountDownTimer;

import com.sankuai.hotel.R;

final class CodeCountDownTimer extends CountDownTimer {

    final DynamicLoginWorkerFragment workerFragment;

    public CodeCountDownTimer(DynamicLoginWorkerFragment fragment, long millisInFuture, long countDownInterval) {
        // The duration and interval parameters are not used; the countdown always lasts 60,000 ms
        // with 1,000 ms ticks.
        super(60 * 1000, 1000);
        this.workerFragment = fragment;
    }

    @Override
    public final void onFinish() {
        // Skipped when the fragment is detached or has no view registered.
        if (workerFragment.getActivity() != null && workerFragment.callback != null) {
            workerFragment.callback.setButtonTextRes(R.string.get_code);
            workerFragment.callback.setButtonEnabled(true);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (workerFragment.getActivity() != null && workerFragment.callback != null) {
            // Integer division shows whole seconds, so 42,500 ms left reads as the get-code text
            // followed by "(42)".
            workerFragment.callback.setButtonText(workerFragment.getString(R.string.get_code) + "(" + millisUntilFinished
                    / 1000 + ")");
        }
    }
}
