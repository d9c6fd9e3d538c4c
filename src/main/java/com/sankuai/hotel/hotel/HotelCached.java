/*
 * Keeps the last hotel search keyword in a private shared preferences file named "hotel". setQuery
 * writes through SharedPreferencesUtils.apply, and getQuery returns an empty string when nothing
 * has been saved.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.meituan.model.SharedPreferencesUtils;

/**
 * 酒店缓存
 * 
 */
@Singleton
public class HotelCached {
    public static final String NAME = "hotel";
    private static final String KEY_QUERY = "query";

    private SharedPreferences preferences;

    @Inject
    public HotelCached(Context context) {
        // Being a singleton, every injected user shares this one preferences handle.
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 
     * @param query
     *            搜索关键字
     */
    public void setQuery(String query) {
        SharedPreferencesUtils.apply(preferences.edit().putString(KEY_QUERY, query));
    }

    public String getQuery() {
        return preferences.getString(KEY_QUERY, "");
    }
}
