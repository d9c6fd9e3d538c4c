/*
 * Holds process-wide mutable device, build and channel values with default settings, read
 * statically by HotelPayParamsProvider and UuidInitializer.
 */
package com.sankuai.hotel.global;

public final class AppEnvironment {
    public static float screenDensity=  1.0F;
    public static int screenWidth = 320;
    public static int screenHeight = 480;
    public static String channel = "";
    /**
     * With no initializer, versionCode starts at 0 and versionName at null until assigned.
     */
    public static int versionCode;
    public static String versionName;
    public static String extraInfo = "";
    public static boolean debugMode = false;
    /**
     * An empty uuid makes UuidInitializer start a background fetch.
     */
    public static String uuid = "";
    public static String deviceId = "000000000000000";


    public static final String mapAppPackages[] = {
        "com.google.android.apps.maps",
        "com.baidu.BaiduMap"
    };
}
