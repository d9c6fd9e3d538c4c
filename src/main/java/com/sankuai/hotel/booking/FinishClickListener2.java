/*
 * Click handler that closes the activity hosting the booking pay result fragment.
 */
package com.sankuai.hotel.booking;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
    final BookingPayResultFragment fragment;

    FinishClickListener2(BookingPayResultFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
