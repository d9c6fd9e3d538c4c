/*
 * Singleton that turns Hotel beans into HotelWrapper list items carrying their distance from the
 * current location and a display form of it.
 */
package com.sankuai.hotel.hotel;

import android.location.Location;

import com.google.inject.Singleton;
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.hotel.bean.HotelWrapper;
import com.sankuai.model.hotel.dao.Hotel;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class HotelBeanController {

    /**
     * 构建HotelBean
     * 
     * @param hotels 待转化的集合
     * @return 转化后的集合
     */
    public List<HotelWrapper> convertHotelBean(List<Hotel> hotels) {
        // The location is read once per list, so every item is measured against the same point.
        Location location = LocationStore.getLocation();
        List<HotelWrapper> data = new ArrayList<HotelWrapper>();
        // A null list gives an empty list and null entries are skipped, so the output can be
        // shorter than the input.
        if (hotels != null) {
            for (Hotel hotel : hotels) {
                if (hotel != null) {
                    data.add(convertHotelBean(hotel, location));
                }
            }
        }
        return data;
    }

    /**
     * 转换HotelBean
     * 
     * @param hotel 待转化对象
     * @param location 当前定位
     * @return 转化后的Bean
     */
    public HotelWrapper convertHotelBean(Hotel hotel, Location location) {
        // -1 marks an unknown distance when the hotel lacks latitude or longitude; it is still
        // passed to getDisplayDistance for the display text.
        float distance = -1f;

        HotelWrapper hb = new HotelWrapper(hotel);
        Double lat = hotel.getLat();
        Double lng = hotel.getLng();
        if (lat != null && lng != null) {
            distance = DistanceFormat.getDistance(lat, lng, location);
        }

        hb.setDistance(distance);
        hb.setDistance4display(DistanceFormat.getDisplayDistance(distance));

        return hb;
    }
}
