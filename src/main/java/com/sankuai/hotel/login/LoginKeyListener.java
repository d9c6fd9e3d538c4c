package com.sankuai.hotel.login;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {

    final LoginFragment loginFragment;

    LoginKeyListener(LoginFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one Enter press submits once; returning true consumes the
        // key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            view.clearFocus();
            loginFragment.hideKeyboard();
            loginFragment.attemptLogin();
            return true;
        }
        return false;
    }
}
