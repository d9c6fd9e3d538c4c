/*
 * Loader that fetches the room status of the fragment's hotel from the network, passing the hotel
 * id and the values of access$2500 and access$2600 on HotelOnlineBookListFragment.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.booking.BookingHotelRoomStatus;
import com.sankuai.model.hotel.request.booking.BookingHotelRoomStatusRequest;

final class HotelRoomStatusLoader extends
        ExceptionCapturingLoader
{
    final HotelOnlineBookListFragment fragment;

    HotelRoomStatusLoader(HotelOnlineBookListFragment hotelonlinebooklistfragment,
            Context context)
    {
        super(context);
        this.fragment = hotelonlinebooklistfragment;
    }

    @Override
    protected final Object loadData()
    {
        // All three arguments are read at load time, so fragment.hotel and its id must be non-null
        // before the load starts, or longValue throws.
        BookingHotelRoomStatusRequest bookinghotelroomstatusrequest = new BookingHotelRoomStatusRequest(fragment.hotel.getId().longValue(),
                HotelOnlineBookListFragment.access$2500(fragment),
                HotelOnlineBookListFragment.access$2600(fragment));
        return (BookingHotelRoomStatus) bookinghotelroomstatusrequest.execute(Request.Origin.NET);
    }
}
