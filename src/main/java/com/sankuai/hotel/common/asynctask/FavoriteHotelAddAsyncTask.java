package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.HotelDetailRequest;
import com.sankuai.model.hotel.request.favorite.AddHotelFavoriteRequest;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

public class FavoriteHotelAddAsyncTask extends RoboAsyncTask<Boolean> {

    private long hotelId;

    public FavoriteHotelAddAsyncTask(Context context, long hotelId) {
        super(context);
        this.hotelId = hotelId;
    }

    @Override
    public Boolean call() throws Exception {
        final List<Long> selected = new ArrayList<Long>();
        selected.add(hotelId);
        // The single id goes in a one-item list and is written with LOCAL origin.
        // FavoriteHotelSyncAsyncTask later resends the local list. The favourite list reads each
        // hotel from the hotel table, which the detail request fills.
        new HotelDetailRequest(hotelId).execute(Request.Origin.UNSPECIFIED);
        return new AddHotelFavoriteRequest(selected).execute(Request.Origin.LOCAL);
    }


}
