/*
 * Loads the photo albums of the hotel whose id was fixed at construction, with unspecified origin,
 * and returns the request's list unchanged.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.HotelAlbum;
import com.sankuai.model.hotel.request.HotelAlbumRequest;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class HotelAlbumsAsyncTask extends RoboAsyncTask<List<HotelAlbum>> {

    private long hotelId;

    public HotelAlbumsAsyncTask(Context context, long hotelId) {
        super(context);
        this.hotelId = hotelId;
    }

    @Override
    public List<HotelAlbum> call() throws Exception {
        return new HotelAlbumRequest(hotelId).execute(Request.Origin.UNSPECIFIED);
    }

}
