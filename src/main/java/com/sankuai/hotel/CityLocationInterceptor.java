/*
 * Fills the global property map of each analytics event with the current city and, when available,
 * the device location. The city comes from the CityStore reached through the RoboGuice injector
 * for the stored context. The location comes from the static LocationStore.
 */
package com.sankuai.hotel;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.meituan.model.dao.City;

import java.util.Map;

import roboguice.RoboGuice;

final class CityLocationInterceptor implements AnalyseInterceptor {

    private Context context;

    public CityLocationInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final void process(Map<String, Object> globalProperties) {
        // The injector lookup runs on every call, so each event reads whatever city CityStore
        // holds at that moment.
        City city = RoboGuice.getInjector(context)
                .getInstance(CityStore.class).getCity();
        if (city != null) {
            globalProperties.put("city", city.getName());
            globalProperties.put("cityid", city.getId());
        } else {
            globalProperties.put("city", "");
            globalProperties.put("cityid", 0);
        }

        // Unlike the city keys, lat and lng are left out of the map entirely when the location is
        // not valid.
        if (LocationStore.isLocationValid()) {
            Location location = LocationStore.getLocation();
            globalProperties.put("lat", location.getLatitude());
            globalProperties.put("lng", location.getLongitude());
        }
    }
}
