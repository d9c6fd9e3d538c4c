/*
 * Key listener on the password field that treats the Enter key as a login request.
 */
package com.sankuai.hotel.account;

import android.view.KeyEvent;
import android.view.View;

final class PasswordKeyListener implements View.OnKeyListener {

    final LoginFragment loginFragment;

    PasswordKeyListener(LoginFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one Enter press submits once; returning true consumes the
        // key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            view.clearFocus();
            LoginFragment.hideSoftInput(loginFragment);
            loginFragment.attemptLogin();
            return true;
        }
        // Any other key, or Enter on release, returns false and is handled normally by the field.
        return false;
    }
}
