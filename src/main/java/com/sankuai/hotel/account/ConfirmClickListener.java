/*
 * Click handler that ends the one-step phone binding screen by handing the bound number back to
 * the screen that started it.
 */
package com.sankuai.hotel.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Button of the bind success dialog: returns the new number as the "phone" extra with RESULT_OK
 * and closes the screen.
 */
final class ConfirmClickListener implements View.OnClickListener {

    final OneStepBindPhoneFragment fragment;

    ConfirmClickListener(OneStepBindPhoneFragment oneStepBindPhoneFragment) {
        this.fragment = oneStepBindPhoneFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // pendingPhone is read at click time, so it must already hold the number that was bound.
        intent.putExtra("phone", fragment.pendingPhone);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
