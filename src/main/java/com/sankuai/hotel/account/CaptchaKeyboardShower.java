/*
 * Runnable that asks the input method manager to show the soft keyboard for the captcha field.
 */
package com.sankuai.hotel.account;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.sankuai.hotel.R;

final class CaptchaKeyboardShower implements Runnable {

    final CaptchaFragment fragment;

    CaptchaKeyboardShower(CaptchaFragment captchaFragment) {
        this.fragment = captchaFragment;
    }

    @Override
    public final void run() {
        // By the time it runs the fragment may be detached or without a view, so both are checked
        // and the run then does nothing.
        if (fragment.getActivity() != null && fragment.getView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment
                    .getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(fragment.getView().findViewById(
                    R.id.captcha), 0);
        }
    }
}
