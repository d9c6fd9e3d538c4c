/*
 * Gson TypeToken subclass that captures the generic type List<GroupInfo> for deserialization and
 * keeps a reference to the detail fragment.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.model.hotel.dao.GroupInfo;

import java.util.List;

import com.google.gson.reflect.TypeToken;

final class HotelGroupInfoCallback extends
        TypeToken<List<GroupInfo>>
{
    final HotelDetailFragment fragment;

    HotelGroupInfoCallback(HotelDetailFragment hoteldetailfragment)
    {
        super();
        this.fragment = hoteldetailfragment;
    }
}
