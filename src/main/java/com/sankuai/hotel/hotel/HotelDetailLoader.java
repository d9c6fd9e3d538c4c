/*
 * Loads the Hotel record for the fragment's hotel id in the background. A flag fixed at
 * construction picks the origin the request is executed with.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.HotelDetailRequest;

final class HotelDetailLoader extends ExceptionCapturingLoader
{
    final HotelDetailFragment fragment;
    final boolean forceNet;

    HotelDetailLoader(HotelDetailFragment hotelDetailFragment, Context context, boolean flag)
    {
        super(context);
        fragment = hotelDetailFragment;
        forceNet = flag;
    }

    @Override
    protected final Object loadData()
    {
        HotelDetailRequest hotelDetailRequest = new HotelDetailRequest(fragment.hotelId);
        Object obj;
        // forceNet true selects Origin.NET. False passes Origin.UNSPECIFIED, the same origin the
        // group list loader uses.
        if(forceNet)
            obj = Request.Origin.NET;
        else
            obj = Request.Origin.UNSPECIFIED;
        return (Hotel)hotelDetailRequest.execute(((Request.Origin) (obj)));
    }
}
