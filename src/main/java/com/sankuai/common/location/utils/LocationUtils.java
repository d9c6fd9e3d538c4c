package com.sankuai.common.location.utils;

import android.location.Location;
import android.text.TextUtils;

/**
 * 处理Android location对象的工具类
 */
public class LocationUtils {

    /**
     *
     * 两个条件:有效期和精度 用来判断地图上的点是否有效 有效期为10分钟 精度为20000
     */
    public static boolean isValidLocation(Location location) {
        if (location != null) {
            // Fixes older than 10 minutes (600000 ms) fail, as do those with accuracy of 20000 m
            // or more. Android reports 0 when there is no accuracy, which passes.
            boolean geValidTime = System.currentTimeMillis() - location.getTime() < 10 * 60 * 1000;
            boolean geValidAccuracy = location.getAccuracy() < 20000;
            return geValidTime && geValidAccuracy;
        } else {
            return false;
        }
    }

    /**
     * 判断新的定位是否要替代现有的 location：现有定位来自 Gears 而新定位来自 baidu、network 或 gps 时替代，
     * 否则只有新定位的精度值更小（更精确）时才替代；新定位为 null 时不替代
     */
    public static boolean isBetterLocation(Location newLocation, Location currentBestLocation) {

        // When the current location is null this returns true even if newLocation is null too.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        } else if (newLocation == null) {
            return false;
        } else if (TextUtils.equals("Gears", currentBestLocation.getProvider())
                && (TextUtils.equals("baidu", newLocation.getProvider())
                        || TextUtils.equals("network", newLocation.getProvider())
                        || TextUtils.equals("gps", newLocation.getProvider()))) {
            return true;
        } else {
            // Check whether the new location fix is more or less accurate
            int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isMoreAccurate = accuracyDelta < 0;
            return isMoreAccurate;
        }
    }
}
