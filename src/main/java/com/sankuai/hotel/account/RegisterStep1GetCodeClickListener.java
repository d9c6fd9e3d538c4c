/*
 * Forwards taps on step 1's get-code button to the static RegisterFragmentStep1.requestVerifyCode
 * with the stored fragment; the view argument is unused.
 */
package com.sankuai.hotel.account;

import android.view.View;

/**
 * Sends the get-code button tap to the first signup step.
 */
final class RegisterStep1GetCodeClickListener
        implements android.view.View.OnClickListener {

    final RegisterFragmentStep1 step;

    RegisterStep1GetCodeClickListener(RegisterFragmentStep1 fragment) {
        step = fragment;
    }

    @Override
    public final void onClick(View view) {
        RegisterFragmentStep1.requestVerifyCode(step);
    }
}
