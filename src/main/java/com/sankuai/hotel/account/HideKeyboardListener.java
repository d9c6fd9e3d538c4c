/*
 * Touch listener that hides the login fragment's soft keyboard as soon as the view it is attached
 * to is pressed.
 */
package com.sankuai.hotel.account;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardListener implements View.OnTouchListener {

    final LoginFragment loginFragment;

    HideKeyboardListener(LoginFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()){
        // Only the press acts; moves and releases of the same touch fall through to default.
        case MotionEvent.ACTION_DOWN:
                LoginFragment.hideSoftInput(loginFragment);
                break;
        default:
            break;
        }
        // Returns false so the touch still reaches the view's own handling; only the keyboard is
        // hidden on press.
        return false;
    }
}
