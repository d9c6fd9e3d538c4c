/*
 * Touch listener for step 1's phone field: while its input type is still 0, InputType.TYPE_NULL,
 * the first touch sets the phone type, and later touches see a nonzero type and change nothing.
 */
package com.sankuai.hotel.account;

import android.view.MotionEvent;
import android.view.View;

final class RegisterStep1TouchListener
        implements android.view.View.OnTouchListener {

    final RegisterFragmentStep1 step;

    RegisterStep1TouchListener(RegisterFragmentStep1 fragment) {
        step = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // switch the field to the phone keyboard once it is touched
        if (step.phoneInput.getInputType() == 0) {
            // 3 is InputType.TYPE_CLASS_PHONE.
            step.phoneInput.setInputType(3);
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }
}
