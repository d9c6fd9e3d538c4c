/*
 * Runs an add-favorite request off the main thread for one hotel, and call returns whatever the
 * request's execute yields.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.model.hotel.request.favorite.AddHotelFavoriteRequest;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

final class AddFavoriteTask extends RoboAsyncTask
{
    final HotelDetailFragment fragment;
    final long hotelId;

    AddFavoriteTask(HotelDetailFragment hotelDetailFragment, Context context, long l)
    {
        super(context);
        fragment = hotelDetailFragment;
        hotelId = l;
    }

    @Override
    public final Object call() throws Exception
    {
        // The request takes a list of ids, so the single hotel id is wrapped in a one-element
        // list.
        List<Long> arraylist = new ArrayList<Long>();
        arraylist.add(Long.valueOf(hotelId));
        return (new AddHotelFavoriteRequest(arraylist)).execute();
    }
}
