package com.sankuai.hotel.signup;

import android.view.View;

/**
 * Sends the signup button tap to step 3's submit.
 */
final class SubmitClickListener
        implements android.view.View.OnClickListener {

    final RegisterFragmentStep3 step;

    SubmitClickListener(RegisterFragmentStep3 fragment) {
        step = fragment;
    }

    @Override
    public final void onClick(View view) {
        step.submit();
    }
}
