/*
 * Drives the quick-login resend countdown on the thread that created it, updating the fragment's
 * get-code button each second. The count lives in QuickLoginFragment's static countdown, so it is
 * shared by every instance.
 */
package com.sankuai.hotel.account;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 starts a countdown, message 2 is one tick, and message 1 schedules the next tick one
 * second later.
 */
final class QuickLoginCountdownHandler extends Handler {
    final QuickLoginFragment fragment;

    /**
     * Handler() binds to the creating thread's Looper, so this must be built on a thread that has
     * one, such as the main thread.
     */
    QuickLoginCountdownHandler(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Resets the counter to 60. Tick 2 runs at once and the button stays disabled
                // until the count runs out.
                QuickLoginFragment.resetCountdown(60);
                sendEmptyMessage(2);
                fragment.getCodeButton.setEnabled(false);
                break;
            case 1:
                // Case 2 posts 1 after each shown count, so ticks repeat one second apart until
                // the count runs out.
                sendEmptyMessageDelayed(2, 1000L);
                break;
            case 2:
                // Post-decrement: 60 shows "(59)" at 0 s and 1 shows "(0)" at 59 s. At 60 s the
                // value 0 fails the test and re-enables the button, leaving the counter at -1.
                if (QuickLoginFragment.countdown-- > 0) {
                    String buttonText = "(" + String.valueOf(QuickLoginFragment.countdown) + ")重新获取";
                    fragment.getCodeButton.setText(buttonText);
                    sendEmptyMessage(1);
                } else {
                    fragment.getCodeButton.setText("重新获取");
                    fragment.getCodeButton.setEnabled(true);
                }
                break;
        }
    }
}
