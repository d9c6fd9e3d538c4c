package com.sankuai.hotel.signup;

import android.view.MotionEvent;
import android.view.View;

final class PhoneEditTouchListener
        implements android.view.View.OnTouchListener {

    final RegisterFragmentStep1 step;

    PhoneEditTouchListener(RegisterFragmentStep1 fragment) {
        step = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // switch the field to the phone keyboard once it is touched
        if (step.phoneEdit.getInputType() == 0) {
            // 3 is InputType.TYPE_CLASS_PHONE.
            step.phoneEdit.setInputType(3);
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }
}
