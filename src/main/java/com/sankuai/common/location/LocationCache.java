/*
 * Persists one location per cell or Wi-Fi key in the "mt_location_cache" SharedPreferences file,
 * stored as a JSON string. The key comes from the radio provider's LAC/cell id when radio info
 * exists, and from the first Wi-Fi BSSID otherwise. So getNowLocationCache returns whatever was
 * saved while the device saw the same cell or access point. setNowLocation overwrites the stored
 * fix only when LocationUtils rates the new one better. getLocation rebuilds a Location from the
 * saved provider, latitude, longitude, time and optional accuracy.
 */
package com.sankuai.common.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.common.location.provider.RadioInfoProvider;
import com.sankuai.common.location.provider.WifiInfoProvider;
import com.sankuai.common.location.utils.LocationUtils;

import roboguice.util.Ln;

/**
 * 基站的定位缓存相关类。 将最近一次的基站缓存到SharedPreference中。 当定位的时候，首先判断是否存在当前基站的缓存。<br>
 * 没有基站信息时，以第一个WIFI的BSSID作为KEY。<br>
 **/
@Singleton
public class LocationCache {

    private static final String MT_LOCATION_CACHE = "mt_location_cache";
    private SharedPreferences mSharedPreference;
    private WifiInfoProvider mWifiInfoProvider;
    private RadioInfoProvider mRadioInfoProvider;
    private Context mContext;

    @Inject
    public LocationCache(Context context) {
        // Only the application context is kept, while the preferences and providers are built from
        // the context passed in.
        this.mContext = context.getApplicationContext();
        mSharedPreference = context.getSharedPreferences(MT_LOCATION_CACHE, Context.MODE_PRIVATE);
        this.mRadioInfoProvider = new RadioInfoProvider(context);
        this.mWifiInfoProvider = new WifiInfoProvider(context);
    }

    /**
     * @description 得到当前缓存的KEY值
     * @return String
     */
    public String getNowLocationKey() {
        // Radio info takes precedence: with a cell present, the Wi-Fi BSSID is never consulted.
        String key = "";
        if (mRadioInfoProvider.hasRadioInfo()) {
            key = String.valueOf(mRadioInfoProvider.getLacCellId());
        } else {
            key = mWifiInfoProvider.getFirstBSSID();
        }
        return key;
    }

    /**
     * @description 缓存当前定位
     */
    public void setNowLocation(Location location) {
        String key = getNowLocationKey();
        Location oldLocation = getLocation(key);
        // Compares against the fix already stored under this key, so a worse reading does not
        // replace a better saved one.
        if (LocationUtils.isBetterLocation(location, oldLocation)) {
            setLocation(getNowLocationKey(), location);
        }
    }

    public void removeNowLocationCache() {
        removeLocation(getNowLocationKey());
    }

    /**
     * @description 得到当前定位
     * @return Location
     */
    public Location getNowLocationCache() {
        return getLocation(getNowLocationKey());
    }

    /**
     * 添加一个location
     */
    public void setLocation(String key, Location location) {
    	// Only these fields are persisted; other Location data such as altitude or extras is not
    	// restored by getLocation.
    	JSONObject jo = new JSONObject();
    	jo.put("latitude", location.getLatitude());
    	jo.put("longitude", location.getLongitude());
    	jo.put("provider", location.getProvider());
    	jo.put("time", location.getTime());
        if (location.hasAccuracy()) {
        	jo.put("accuracy", location.getAccuracy());
        }

        Ln.d("key = " + key + " location = " + jo.toString());

        // commit writes synchronously on the calling thread.
        mSharedPreference.edit().putString(key, jo.toString()).commit();
    }

    public void removeLocation(String key) {
        mSharedPreference.edit().remove(key).commit();
    }

    /**
     * 根据KEY得到缓存的定位
     */
    public Location getLocation(String key) {
        // A missing key yields an empty string, which returns null rather than a Location.
        String ret = mSharedPreference.getString(key, "");
        Location location = null;
        if (!TextUtils.isEmpty(ret)) {
        	JSONObject jo = JSONObject.parseObject(ret);
            location = new Location(jo.getString("provider"));
            location.setLatitude(jo.getDouble("latitude"));
            location.setLongitude(jo.getDouble("longitude"));
            location.setTime(jo.getLong("time"));
            if (jo.containsKey("accuracy")) {
                location.setAccuracy(jo.getFloat("accuracy"));
            }
        }
        return location;
    }
}
