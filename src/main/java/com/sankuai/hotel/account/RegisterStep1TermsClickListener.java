/*
 * Each tap builds an explicit intent for MeituanTermsActivity with the fragment's host activity as
 * context; the tapped view is unused and no result is requested back.
 */
package com.sankuai.hotel.account;

import android.content.Intent;
import android.view.View;

/**
 * Opens the terms page from the first signup step. The activity is started through the fragment.
 */
final class RegisterStep1TermsClickListener
        implements android.view.View.OnClickListener {

    final RegisterFragmentStep1 step;

    RegisterStep1TermsClickListener(RegisterFragmentStep1 fragment) {
        step = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(step.getActivity(), MeituanTermsActivity.class);
        step.startActivity(intent);
    }
}
