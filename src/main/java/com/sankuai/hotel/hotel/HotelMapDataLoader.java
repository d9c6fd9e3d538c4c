/*
 * Loader for HotelMapFragment. At load time it builds a HotelListPageRequest from the fragment's
 * cityId and mapState, and it returns only getData() of the resulting ExtrasList.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request;
import com.sankuai.model.pager.ExtrasList;

final class HotelMapDataLoader extends
        ExceptionCapturingLoader
{
    final HotelMapFragment fragment;

    HotelMapDataLoader(HotelMapFragment hotelmapfragment,
            Context context)
    {
        super( context );
        this.fragment = hotelmapfragment;
    }

    @Override
    protected final  Object loadData()
    {
        HotelListPageRequest hotellistpagerequest = new HotelListPageRequest(fragment.cityId, fragment.mapState);
        return ((ExtrasList) (hotellistpagerequest.execute(Request.Origin.UNSPECIFIED))).getData();
    }
}
