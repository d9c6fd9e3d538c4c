/*
 * Wraps hotels for display with their distance from the location held in LocationStore, which is
 * read once per call. Each non-null hotel becomes a HotelWrapper carrying the raw distance in
 * meters and a formatted string; hotels missing a latitude or longitude get -1. Null entries are
 * skipped, and a null list gives an empty list, never null.
 */
package com.sankuai.hotel.hotel;

import android.location.Location;

import com.google.inject.Singleton;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.hotel.bean.HotelWrapper;
import com.sankuai.model.hotel.dao.Hotel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.GeoUtils;

@Singleton
public final class HotelWrapperFactory
{

    public final List<HotelWrapper> toWrappers(List<Hotel> list)
    {
        Location location = LocationStore.getLocation();
        List<HotelWrapper> arraylist = new ArrayList<HotelWrapper>();

        if(list != null){
            Iterator<Hotel> iterator = list.iterator();

            do{
                if(!iterator.hasNext())
                    break;
                Hotel hotel = iterator.next();

                if(hotel != null){
                    HotelWrapper hotelwrapper = new HotelWrapper(hotel);
                    float f;

                    // -1 marks an unknown distance and is still passed to formatDistance.
                    if(hotel.getLat()!= null && hotel.getLng()!= null)
                        f = GeoUtils.distanceMeters(hotel.getLat().doubleValue(), hotel.getLng().doubleValue(), location);
                    else
                        f = -1F;

                    hotelwrapper.setDistance(f);
                    hotelwrapper.setDistance4display(GeoUtils.formatDistance(f));
                    arraylist.add(hotelwrapper);
                }
            }while(true);
        }
        return arraylist;
    }
}
