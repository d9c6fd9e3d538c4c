/*
 * Retry click handler that clears the fragment's counter before reloading the order, so the load
 * starts over from a count of zero.
 */
package com.sankuai.hotel.booking;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final BookingPayResultFragment fragment;

    RetryClickListener(BookingPayResultFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.counter = 0;
        this.fragment.loadOrder();
    }
}
