/*
 * Wraps one private SharedPreferences file that holds string values. Every put commits
 * synchronously, so a read right after a put sees the new value.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the card-pay service hands out to keep (terminal id, key version, device uuid).
 */
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        prefs = context.getSharedPreferences("dallanex_pay", Context.MODE_PRIVATE);
    }

    /** The stored value, or null. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // commit writes to disk on the calling thread before it returns.
        prefs.edit().putString(key, value).commit();
    }
}
