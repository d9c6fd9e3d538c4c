/*
 * Sends a background request that adds one hotel, by id, to the favorites and hands the request's
 * Boolean result to the task's callbacks.
 */
package com.sankuai.hotel.booking;

import android.content.Context;

import com.sankuai.model.hotel.request.favorite.AddHotelFavoriteRequest;

import java.util.Collections;

import roboguice.util.RoboAsyncTask;

final class AddFavoriteTask extends RoboAsyncTask<Boolean> {
    final BookingPayResultFragment fragment;
    final long hotelId;

    AddFavoriteTask(BookingPayResultFragment fragment2, Context context, long j) {
        super(context);
        this.fragment = fragment2;
        this.hotelId = j;
    }

    @Override
    public final Boolean call() throws Exception {
        // The request takes a list, so the single id is wrapped in a one-element list.
        return new AddHotelFavoriteRequest(Collections.singletonList(Long.valueOf(this.hotelId))).execute();
    }
}
