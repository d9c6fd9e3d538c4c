/*
 * Taps on step 3's signup button call the static RegisterFragmentStep3.signup with the stored
 * fragment; the tapped view is ignored.
 */
package com.sankuai.hotel.account;

import android.view.View;

/**
 * Sends the signup button tap to step 3's submit.
 */
final class RegisterStep3SignupClickListener
        implements android.view.View.OnClickListener {

    final RegisterFragmentStep3 step;

    RegisterStep3SignupClickListener(RegisterFragmentStep3 fragment) {
        step = fragment;
    }

    @Override
    public final void onClick(View view) {
        RegisterFragmentStep3.signup(step);
    }
}
