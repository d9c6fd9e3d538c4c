/*
 * Drives the sixty-second resend countdown on the fragment's get-code button. The button is
 * disabled when the countdown starts and enabled again when the count runs out.
 */
package com.sankuai.hotel.bindphone;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler2 extends Handler {
    final ChangePhoneNumberFragment fragment;

    CountdownHandler2(ChangePhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    // 0 starts the countdown, 1 schedules the next tick, 2 performs a tick
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // countdown is static, so it is shared by every ChangePhoneNumberFragment
                // instance.
                ChangePhoneNumberFragment.countdown = 60;
                sendEmptyMessage(2);
                this.fragment.getCodeButton.setEnabled(false);
                return;
            case 1:
                sendEmptyMessageDelayed(2, 1000);
                return;
            case 2:
                // Post-decrement: starting from 60, the first tick shows 59 at once, then one per
                // second down to 0. The next tick finds 0, leaves -1 and restores the plain label.
                if (ChangePhoneNumberFragment.countdown-- > 0) {
                    String text = "(" + String.valueOf(ChangePhoneNumberFragment.countdown) + ")重新获取";
                    this.fragment.getCodeButton.setText(text);
                    sendEmptyMessage(1);
                    return;
                }
                this.fragment.getCodeButton.setText("重新获取");
                this.fragment.getCodeButton.setEnabled(true);
                return;
            default:
                return;
        }
    }
}
