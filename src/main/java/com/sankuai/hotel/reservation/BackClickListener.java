/*
 * Click listener that closes the host activity of a ReservationFragment when the view is pressed,
 * not just the fragment.
 */
package com.sankuai.hotel.reservation;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ReservationFragment fragment;

    BackClickListener(ReservationFragment reservationfragment) {
        fragment = reservationfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().finish();
    }
}
