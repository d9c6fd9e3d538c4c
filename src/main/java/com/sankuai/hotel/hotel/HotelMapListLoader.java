/*
 * Gson TypeToken subclass that records the type ArrayList<Hotel> for deserialization, alongside a
 * reference to the map fragment.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.model.hotel.dao.Hotel;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

final class HotelMapListLoader extends
        TypeToken<ArrayList<Hotel>>
{
    final HotelMapFragment fragment;

    HotelMapListLoader(HotelMapFragment hotelmapfragment)
    {
        super();
        this.fragment = hotelmapfragment;
    }
}
