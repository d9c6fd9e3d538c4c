/*
 * Sends the user from an order list to the hotel list screen. The intent is built from the
 * "hotel/list" path with IntentBuilder and started from the fragment.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.global.IntentBuilder;

final class HotelListClickListener implements View.OnClickListener {

    final BaseOrderListFragment fragment;

    HotelListClickListener(final BaseOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new IntentBuilder("hotel/list").toIntent();

        fragment.startActivity(intent);

    }
}
