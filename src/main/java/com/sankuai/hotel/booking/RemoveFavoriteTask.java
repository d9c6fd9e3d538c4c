/*
 * Background task that deletes one hotel from the favorites by sending its id as a string, and
 * returns the request's Boolean result.
 */
package com.sankuai.hotel.booking;

import android.content.Context;

import com.sankuai.model.hotel.request.favorite.DelHotelFavoriteRequest;

import roboguice.util.RoboAsyncTask;

final class RemoveFavoriteTask extends RoboAsyncTask<Boolean> {
    final BookingPayResultFragment fragment;
    final long hotelId;

    RemoveFavoriteTask(BookingPayResultFragment fragment2, Context context, long j) {
        super(context);
        this.fragment = fragment2;
        this.hotelId = j;
    }

    @Override
    public final Boolean call() throws Exception {
        // The long id becomes its decimal string, so 42 is sent as 42.
        return new DelHotelFavoriteRequest(String.valueOf(this.hotelId)).execute();
    }
}
