/*
 * Keeps the chosen map and the route mode in a private SharedPreferences file named "map_cache",
 * shared through one lazily created instance from the synchronized getInstance. The map choice
 * defaults to an empty string and the route mode to 1, and each setter commits synchronously.
 */
package com.sankuai.hotel.map;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Singleton;

@Singleton
public class MapCached {

    private static final String CACHE = "map_cache";
    private static final String MAP_CHOICE = "map_choice";
    private static final String CACH_ROUTE_MODE = "route_cache_mode";

    private static MapCached mInstance;
    private SharedPreferences mSharedPreference;

    private MapCached(Context context) {
        this.mSharedPreference = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the first call is used; later contexts are ignored.
     */
    public synchronized static MapCached getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MapCached(context);
        }
        return mInstance;
    }

    public String getMapChoice() {
        return mSharedPreference.getString(MAP_CHOICE, "");
    }

    public void setMapChoice(String mapName) {
        this.mSharedPreference.edit().putString(MAP_CHOICE, mapName).commit();
    }

    public int getRouteMode() {
        return mSharedPreference.getInt(CACH_ROUTE_MODE, 1);
    }

    public void setRouteMode(int routeType) {
        this.mSharedPreference.edit().putInt(CACH_ROUTE_MODE, routeType).commit();
    }
}
