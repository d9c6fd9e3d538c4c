/*
 * Passes taps on step 2's resend control to the static RegisterFragmentStep2.resendCode with the
 * stored fragment; the view is unused.
 */
package com.sankuai.hotel.account;

import android.view.View;

final class RegisterStep2ResendClickListener
        implements android.view.View.OnClickListener {

    final RegisterFragmentStep2 step;

    RegisterStep2ResendClickListener(RegisterFragmentStep2 fragment) {
        step = fragment;
    }

    @Override
    public final void onClick(View view) {
        RegisterFragmentStep2.resendCode(step);
    }
}
