/*
 * Saves which favorites tab was last shown as one int in a private preferences file.
 * setFavoriteTab writes it through SharedPreferencesUtils.apply, and getFavoriteTab returns 0
 * until a value has been saved.
 */
package com.sankuai.hotel.mine;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.sankuai.meituan.model.SharedPreferencesUtils;

public class FavoriteCached {

    public static final String NAME = "favorite";
    private static final String FAVORITE_TAB = "favorite_tab";

    private SharedPreferences sharedPreference;

    @Inject
    public FavoriteCached(Context context) {
        sharedPreference = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setFavoriteTab(int currentTab) {
        SharedPreferencesUtils.apply(sharedPreference.edit().putInt(FAVORITE_TAB, currentTab));
    }

    public int getFavoriteTab() {
        return sharedPreference.getInt(FAVORITE_TAB, 0);
    }
}
