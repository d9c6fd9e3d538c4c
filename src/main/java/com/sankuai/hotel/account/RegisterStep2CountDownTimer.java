/*
 * Drives step 2's actionBarText label through a fixed countdown: every tick rewrites it with the
 * whole seconds left, and onFinish puts back the get-code-again text and enables it. Nothing here
 * disables the label; only onFinish enables it.
 */
package com.sankuai.hotel.account;

import android.os.CountDownTimer;
import android.text.Html;

import com.sankuai.hotel.R;

/**
 * Locks the resend action and updates a seconds label once per tick.
 */
final class RegisterStep2CountDownTimer extends CountDownTimer {

    final RegisterFragmentStep2 step;

    public RegisterStep2CountDownTimer(RegisterFragmentStep2 fragment, long millisInFuture, long countDownInterval) {
        // Always 60000 ms in total with 1000 ms ticks.
        super(60000L, 1000L);
        step = fragment;
    }

    @Override
    public final void onFinish() {
        // When time runs out the label is reset and the action enabled again.
        if (step.actionBarText != null) {
            step.actionBarText.setText(R.string.signup_get_code_again);
            step.actionBarText.setEnabled(true);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // A null label skips this tick only; the timer keeps running toward onFinish.
        if (step.actionBarText == null) {
            return;
        } else {
            // Integer division truncates, so 59400 ms left shows as 59.
            String html = (new StringBuilder())
                    .append("<font color=\"#666666\">(")
                    .append(String.valueOf(millisUntilFinished / 1000L))
                    .append(")</font><font color=\"#cccccc\">\u91CD\u65B0\u83B7\u53D6</font>")
                    .toString();
            // fromHtml turns the two font tags into coloured spans, grey for the count and lighter
            // for the fixed text.
            step.actionBarText.setText(Html.fromHtml(html));
            return;
        }
    }
}
