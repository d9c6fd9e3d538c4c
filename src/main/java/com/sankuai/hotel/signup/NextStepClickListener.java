package com.sankuai.hotel.signup;

import android.view.View;

final class NextStepClickListener
        implements android.view.View.OnClickListener {

    final RegisterFragmentStep2 step;

    NextStepClickListener(RegisterFragmentStep2 fragment) {
        step = fragment;
    }

    @Override
    public final void onClick(View view) {
        step.nextStep();
    }
}
