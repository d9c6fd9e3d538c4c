/*
 * Key listener for the captcha field that submits through the fragment on one specific key event.
 */
package com.sankuai.hotel.account;

import android.view.KeyEvent;
import android.view.View;

final class CaptchaKeyListener implements View.OnKeyListener {

    final CaptchaFragment fragment;

    CaptchaKeyListener(CaptchaFragment captchaFragment) {
        this.fragment = captchaFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only action 0 with key code 66 is handled: focus is cleared, submitCaptcha runs and true
        // consumes the event; every other event returns false.
        if ((keyEvent.getAction() == 0) && (keyCode == 66)) {
            view.clearFocus();
            fragment.submitCaptcha();
            return true;
        } else {
            return false;
        }
    }
}
