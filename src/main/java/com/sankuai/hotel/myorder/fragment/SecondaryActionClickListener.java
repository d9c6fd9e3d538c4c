/*
 * Routes the detail screen's secondary action button straight to cancelling a refund on the
 * fragment, with no checks of its own.
 */
package com.sankuai.hotel.myorder.fragment;

import android.view.View;

final class SecondaryActionClickListener implements View.OnClickListener {

    final OrderDetailFragment fragment;

    SecondaryActionClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.cancelRefund();
    }
}
