/*
 * Routes the detail screen's primary action button straight to a refund request on the fragment,
 * with no checks of its own.
 */
package com.sankuai.hotel.myorder.fragment;

import android.view.View;

final class PrimaryActionClickListener implements View.OnClickListener {

    final OrderDetailFragment fragment;

    PrimaryActionClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.requestRefund();
    }
}
