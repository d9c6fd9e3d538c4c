/*
 * Process-wide singleton that drives one countdown on a bound button. bind remembers the button
 * and its label; start disables the button, shows the seconds left once a second for 60 seconds,
 * then restores the label and enables it again. bind must come before start.
 */
package com.dallanex.creditcard.android;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * After an SMS code was sent, keeps the send button disabled for 60 seconds, counting down on it.
 */
public class SmsCodeTimer {
    private static SmsCodeTimer instance;
    private Button button;
    private CharSequence label;
    private CountDownTimer timer;

    public static synchronized SmsCodeTimer getInstance() {
        if (instance == null) {
            instance = new SmsCodeTimer();
        }
        return instance;
    }

    public void bind(Button button) {
        // Cancels a running countdown so it stops updating the previous button.
        if (timer != null) {
            timer.cancel();
        }
        this.button = button;
        this.label = button.getText();
    }

    public void start() {
        // Captured locally, so a later bind cannot redirect the updates of this countdown.
        final Button target = button;
        target.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded down, e.g. 59999 ms left shows 59.
                target.setText(" " + (millisUntilFinished / 1000) + "秒后重发 ");
            }

            @Override
            public void onFinish() {
                target.setText(label);
                target.setEnabled(true);
            }
        }.start();
    }
}
