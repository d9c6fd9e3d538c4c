/*
 * Counts, in a private preferences file, how often each badge key has been shown. A badge counts
 * as valid only while its count is below one, so it stays valid until the first countUp for that
 * key.
 */
package com.sankuai.hotel.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class BadgeCached {
    private SharedPreferences preferences;
    
    private static final int MAX_MENU_AROUND =1;

    public static final String BADGE_MENU_AROUND = "menu_around";

    @Inject
    public BadgeCached(Context context) {
        preferences = context.getSharedPreferences("badge", Context.MODE_PRIVATE);
    }

    public boolean isValid(String badge){
        return preferences.getInt(badge, 0) < MAX_MENU_AROUND;
    }

    public void countUp(String badge){
        int count = preferences.getInt(badge, 0);
        count ++;
        preferences.edit().putInt(badge,count).commit();
    }
}
