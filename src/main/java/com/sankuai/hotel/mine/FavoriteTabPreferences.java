/*
 * Remembers which favorites tab was last selected in the private "favorite" preferences file,
 * reading 0 when nothing was saved and writing through the shared apply helper.
 */
package com.sankuai.hotel.mine;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.sankuai.meituan.model.SharedPreferencesUtils;

public final class FavoriteTabPreferences {
    private SharedPreferences preferences;

    @Inject
    public FavoriteTabPreferences(Context context) {
        this.preferences = context.getSharedPreferences("favorite", 0);
    }

    public final int getFavoriteTab() {
        return this.preferences.getInt("favorite_tab", 0);
    }

    public final void setFavoriteTab(int tab) {
        SharedPreferencesUtils.apply(this.preferences.edit().putInt("favorite_tab", tab));
    }
}
