/*
 * Process-wide configuration: time unit constants, screen metrics, channel and version info, and
 * tracking ids held in static fields that other code assigns at runtime. The two setters update a
 * tracking id and log the change only when the devmode preferences have the KEY_DEVMODE flag set.
 * For that reason devmodePreferences must be assigned before either setter is called.
 */
package com.sankuai.hotel.global;

import android.content.SharedPreferences;
import android.util.Log;

public class AppConfig {

    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = ONE_SECOND * 60;
    public static final long ONE_HOUR = ONE_MINUTE * 60;
    /**
     * In milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    public static final long ONE_DAY = ONE_HOUR * 24;

    public static final int PAGER_LIMIT = 25;

    public static final String KEY_DEVMODE = "devmode";

    public static final String APPNAME = "hotel";

    public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";

    public static final String CATEGORY_HOTEL = "0";
    public static final String CATEGORY_GROUPON = "20";
    public static final String CATEGORY_LOTTERY = "5";

    public static float sDensity = 1;
    public static int sVersionCode;

    public static int sWidthPixels = 320;
    public static int sHeightPixels = 480;

    /**
     * 渠道号
     */
    public static String sChannel = "";

    public static String sSubChannel = "";

    /**
     * Scales by sDensity and truncates toward zero; for example, 3 with density 1.5 gives 4.5,
     * cast to 4. With the default density of 1 the value is unchanged.
     */
    public static int dp2px(int value) {
        return (int) (value * sDensity);
    }



    public static String sVersionName;

    public static boolean sDebuggable = false;

    public static final String PLATFORM="android";

    public static final String STID_NON="0";

    /**
     * Both start at STID_NON until setStid or setCtPoi assigns them.
     */
    public static String stid = STID_NON;
    public static String ctPoi = STID_NON;

    public static String launch = APPNAME;

    public static final String UNDEFINED_CHANNEL = "undefined-jd";

    public static String sUuid = "";

    public static String sDeviceId = "000000000000000";

    public static SharedPreferences devmodePreferences;

    public static final String CAMPAIGN="AhotelBhotel";


    public static void setStid(String stid) {
        AppConfig.stid = stid;
        if (devmodePreferences.getBoolean(KEY_DEVMODE, false)) {
            Log.d("Analyse", "Stid changed to: " + stid);
        }
    }

    public static void setCtPoi(String ctPoi) {
        AppConfig.ctPoi = ctPoi;
        if (devmodePreferences.getBoolean(KEY_DEVMODE, false)) {
            Log.d("Analyse", "ct_poi changed to: " + ctPoi);
        }
    }


    public static final String[] DEFAULT_MAP_ALLOWPACKAGE = {"com.google.android.apps.maps", "com.baidu.BaiduMap"};
}
