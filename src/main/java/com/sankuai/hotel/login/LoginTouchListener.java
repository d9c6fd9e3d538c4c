package com.sankuai.hotel.login;

import android.view.MotionEvent;
import android.view.View;

final class LoginTouchListener implements View.OnTouchListener {

    final LoginFragment loginFragment;

    LoginTouchListener(LoginFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
                loginFragment.hideKeyboard();
                break;
        default:
            break;
        }
        // Returns false so the touch still reaches the view's own handling; only the keyboard is
        // hidden on press.
        return false;
    }
}
