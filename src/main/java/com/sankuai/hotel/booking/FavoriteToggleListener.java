/*
 * Click handler for the favorite toggle on the booking pay result screen: it flips the checkbox at
 * once, then asks the fragment to add or delete the favorite.
 */
package com.sankuai.hotel.booking;

import android.view.View;

final class FavoriteToggleListener implements View.OnClickListener {
    final BookingPayResultFragment fragment;

    FavoriteToggleListener(BookingPayResultFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        // The view's tag holds the hotel id
        long longValue = Long.valueOf(String.valueOf(view.getTag())).longValue();
        boolean isChecked = this.fragment.textViewFavorite.isChecked();
        this.fragment.textViewFavorite.setChecked(!isChecked);
        // isChecked is the state before the flip, so a box that was checked means delete.
        if (isChecked) {
            this.fragment.deleteFavorite(longValue);
        } else {
            this.fragment.addFavorite(longValue, false);
        }
    }
}
