/*
 * Holds the last known location and city name in process-wide static fields. The location counts
 * as valid for 30 minutes (1,800,000 ms) after setLocation records it.
 */
package com.sankuai.hotel.controller;

import android.location.Location;

public class LocationStore {
    private static String cityName;
    private static long locateTime;
    private static long LOCATE_VALIDY = 30 * 60 * 1000;
    private static Location sLocation;

    public static Location getLocation() {
        return sLocation;
    }

    public static void setLocation(Location location) {
        sLocation = location;
        locateTime = System.currentTimeMillis();
    }

    public static String getCityName() {
        return cityName;
    }

    public static void setCityName(String name) {
        cityName = name;
    }

    public static void clearLocation() {
        // The timestamp is left unchanged; the null check alone makes isLocationValid return
        // false.
        sLocation = null;
    }

    public static boolean isLocationValid() {
        return getLocation() != null && (System.currentTimeMillis() - locateTime < LOCATE_VALIDY);
    }
}
