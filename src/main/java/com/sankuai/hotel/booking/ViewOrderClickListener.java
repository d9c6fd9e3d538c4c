/*
 * Click handler that opens the order view for the fragment's current order and hotel, then
 * finishes the activity hosting the pay result fragment.
 */
package com.sankuai.hotel.booking;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.global.IntentBuilder;

final class ViewOrderClickListener implements View.OnClickListener {
    final BookingPayResultFragment fragment;
    final long hotelId;

    ViewOrderClickListener(BookingPayResultFragment fragment2, long j) {
        this.fragment = fragment2;
        this.hotelId = j;
    }

    @Override
    public final void onClick(View view) {
        // Open the "mine" screen, which then redirects to the order detail page
        Intent intent = new IntentBuilder("mine").toIntent();
        // The redirect is built as a string from the book/order/item path with orderid and hotelid
        // query parameters, and orderId is read from the fragment at click time.
        intent.putExtra("redirect", new IntentBuilder("book/order/item").addQueryParam("orderid", Long.valueOf(this.fragment.orderId)).addQueryParam("hotelid", Long.valueOf(this.hotelId)).toString());
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
