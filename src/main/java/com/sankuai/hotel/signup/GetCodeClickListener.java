package com.sankuai.hotel.signup;

import android.view.View;

/**
 * Sends the get-code button tap to the first signup step.
 */
final class GetCodeClickListener
        implements android.view.View.OnClickListener {

    final RegisterFragmentStep1 step;

    GetCodeClickListener(RegisterFragmentStep1 fragment) {
        step = fragment;
    }

    @Override
    public final void onClick(View view) {
        step.requestCode();
    }
}
