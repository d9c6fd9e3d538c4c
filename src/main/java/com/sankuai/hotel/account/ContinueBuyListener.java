/*
 * Click handler for a button on bind-phone step two; all of its behaviour lives in
 * finishWithPhone.
 */
package com.sankuai.hotel.account;

import android.view.View;

/**
 * Delegates to finishWithPhone on the fragment.
 */
final class ContinueBuyListener implements View.OnClickListener {
    final BindPhoneStep2Fragment fragment;

    ContinueBuyListener(BindPhoneStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishWithPhone();
    }
}
