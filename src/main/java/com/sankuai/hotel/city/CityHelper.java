/*
 * Maps a reverse-geocoded address to a city from a list, or returns null. Cities whose "--"
 * division string has three parts match when address[0] and address[1] start with its second and
 * third parts. Failing that, the first city whose name prefixes address[0] wins.
 */
package com.sankuai.hotel.city;

import android.text.TextUtils;

import com.sankuai.meituan.model.dao.City;

import java.util.List;

public class CityHelper {

    public static City LocationCityGot(String[] address, List<City> cities) {
        City gpsCity = null;
        // 地址可定位
        if (!TextUtils.isEmpty(address[1]) && cities != null && !cities.isEmpty()) {
            for (City city : cities) {
                String[] divided = city.getDivisionStr().split("--");

                if (divided.length == 3 && address[0].startsWith(divided[1])
                        && address[1].startsWith(divided[2])) {
                    gpsCity = city;
                    break;
                }
            }
        }

        if (gpsCity == null && cities != null && !cities.isEmpty()) {
            for (City city : cities) {
                if (address[0].startsWith(city.getName())) {
                    gpsCity = city;
                    break;
                }
            }
        }
        return gpsCity;
    }

}
