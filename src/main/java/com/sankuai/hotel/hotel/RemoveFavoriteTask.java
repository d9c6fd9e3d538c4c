/*
 * Runs a delete-favorite request off the main thread for one hotel, and call returns the request's
 * result.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.model.hotel.request.favorite.DelHotelFavoriteRequest;

import roboguice.util.RoboAsyncTask;

final class RemoveFavoriteTask extends RoboAsyncTask
{
    final HotelDetailFragment fragment;
    final long hotelId;

    RemoveFavoriteTask(HotelDetailFragment hotelDetailFragment, Context context, long l)
    {
        super(context);
        fragment = hotelDetailFragment;
        hotelId = l;
    }

    @Override
    public final Object call() throws Exception
    {
        // The delete request takes the id as a string, so the long is converted with
        // String.valueOf.
        return (new DelHotelFavoriteRequest(String.valueOf(hotelId))).execute();
    }
}
