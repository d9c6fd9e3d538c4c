/*
 * Persists the chosen city, the GPS-detected city and a short most-recent-first city list as JSON
 * strings in one private preferences file, together with a counter. setCity stores the choice and
 * passes it to addCity, which keeps the recent list free of duplicates and capped at four entries.
 * The getters return null, or an empty list, when nothing is stored.
 */
package com.sankuai.hotel.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.City;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Singleton
public class CityStore {
    private static final String LOCATION_STORE = "locationStore";
    private static final String KEY_CITY = "city";
    private static final String KEY_CHANGE_DIFFERENCE_COUNT = "difference_count";
    private static final String KEY_GPS_CITY = "gps_city";
    private static final String KEY_RECENTCITYS = "recentCitys";
    private SharedPreferences preferences;
    // 最近城市最多保存的个数
    private static final int MAX_RECENT = 4;

    @Inject
    private CityStore(Context context) {
        preferences = context.getSharedPreferences(LOCATION_STORE, Context.MODE_PRIVATE);
    }

    /**
     * Returns false when either city is missing; otherwise it compares the boxed ids with equals.
     */
    public boolean isCitySame() {
        City gpsCity = getGpsCity();
        City city = getCity();
        return gpsCity != null && city != null && gpsCity.getId().equals(city.getId());
    }

    public City getGpsCity() {
        Gson gson = new Gson();
        String json = preferences.getString(KEY_GPS_CITY, "");
        City gpsCity = null;
        if (!TextUtils.isEmpty(json)) {
            gpsCity = gson.fromJson(json, City.class);
        }

        return gpsCity;
    }

    public void setGpsCity(City city) {
        Gson gson = new Gson();
        String json = gson.toJson(city);
        SharedPreferencesUtils.apply(preferences.edit().putString(KEY_GPS_CITY, json));
    }

    public City getCity() {
        Gson gson = new Gson();
        String json = preferences.getString(KEY_CITY, "");

        City city = null;
        if (!TextUtils.isEmpty(json)) {
            city = gson.fromJson(json, City.class);
        }

        return city;
    }

    public void setCity(City city) {
        // A null city, or one with the same id as the stored city, is ignored, so selecting the
        // same city again does not reshuffle the recent list.
        if (city == null) {
            return;
        }
        City currCity = getCity();
        if (currCity != null && currCity.getId().equals(city.getId())) {
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(city);
        SharedPreferencesUtils.apply(preferences.edit().putString(KEY_CITY, json));
        // add recent city
        addCity(city);
    }

    private void addCity(City city) {
        // A city with an id of zero or below is still saved as the current city, but it never
        // enters the recent list.
        if (city == null || city.getId() <= 0) {
            return;
        }
        List<City> list = getRecentCities();
        // remove the exist
        for (City c : list) {
            if (c.getId().equals(city.getId())) {
                list.remove(c);
                break;
            }
        }
        // After de-duplication at most four entries remain, and a full list drops its oldest entry
        // at index 3. Example: [A,B,C,D] plus E gives [E,A,B,C], and [A,B,C,D] plus B gives
        // [B,A,C,D].
        if (list.size() >= MAX_RECENT) {
            list.remove(MAX_RECENT - 1);
        }
        list.add(0, city);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferencesUtils.apply(preferences.edit().putString(KEY_RECENTCITYS, json));
    }

    public List<City> getRecentCities() {
        Gson gson = new Gson();
        String json = preferences.getString(KEY_RECENTCITYS, "");
        Type type = new TypeToken<List<City>>() {
        }.getType();
        // Gson returns null for the empty default string, and that null is replaced with a fresh
        // mutable list so callers can modify the result.
        List<City> list = gson.fromJson(json, type);
        if (list == null) {
            list = new ArrayList<City>();
        }
        return list;
    }

    public void addDifferenceCount() {
        int count = getDifferenceCount();
        SharedPreferencesUtils.apply(preferences.edit().putInt(KEY_CHANGE_DIFFERENCE_COUNT, (count + 1)));
    }

    public int getDifferenceCount() {
        // Defaults to 1 when unset, so the first addDifferenceCount stores 2.
        return preferences.getInt(KEY_CHANGE_DIFFERENCE_COUNT, 1);
    }
}
