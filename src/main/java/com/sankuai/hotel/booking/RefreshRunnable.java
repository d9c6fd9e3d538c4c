/*
 * Runnable that asks the booking pay result fragment to load its order again each time it runs.
 */
package com.sankuai.hotel.booking;

final class RefreshRunnable implements Runnable {
    final BookingPayResultFragment fragment;

    RefreshRunnable(BookingPayResultFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        this.fragment.loadOrder();
    }
}
