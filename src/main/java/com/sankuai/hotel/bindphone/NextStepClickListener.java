package com.sankuai.hotel.bindphone;

import android.view.View;

/**
 * Delegates to finishWithMaskedPhone on the fragment.
 */
final class NextStepClickListener implements View.OnClickListener {
    final BindNewPhoneNumberFragment fragment;

    NextStepClickListener(BindNewPhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishWithMaskedPhone();
    }
}
