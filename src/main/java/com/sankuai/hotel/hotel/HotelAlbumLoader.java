/*
 * Loader whose loadData fetches the album list for the fragment's hotelId through
 * HotelAlbumRequest.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.HotelAlbumRequest;

import java.util.List;

final class HotelAlbumLoader extends
        ExceptionCapturingLoader
{
    final HotelAlbumFragment fragment;

    HotelAlbumLoader(HotelAlbumFragment hotelalbumfragment, Context context)
    {
        super(context);
        this.fragment = hotelalbumfragment;
    }

    @Override
    protected final Object loadData()
    {
        // hotelId is read when loading runs, not when the loader is built, so a restarted load
        // uses the fragment's current value.
        HotelAlbumRequest hotelalbumrequest = new HotelAlbumRequest(fragment.hotelId);
        return (List)hotelalbumrequest.execute(Request.Origin.UNSPECIFIED);
    }
}
