/*
 * Stores the search history as one string in a private shared-preferences file named "search",
 * with read, overwrite and remove operations. Injection shares one singleton instance across its
 * users.
 */
package com.sankuai.hotel.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class SearchCache {
    public static final String NAME = "search";
    private static final String SEARCH_HISTORY = "history";

    private SharedPreferences preferences;

    @Inject
    public SearchCache(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getSearchHistory() {
        // Gives an empty string, never null, when nothing has been stored.
        return preferences.getString(SEARCH_HISTORY, "");
    }

    public void setSearchHistory(String history) {
        // commit writes synchronously before returning.
        preferences.edit().putString(SEARCH_HISTORY, history).commit();
    }

    public void clearHistory() {
        preferences.edit().remove(SEARCH_HISTORY).commit();
    }

}
