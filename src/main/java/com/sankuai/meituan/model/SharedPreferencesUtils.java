/*
 * Static helpers only, and the private constructor keeps the class from being instantiated.
 */
package com.sankuai.meituan.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The model's own preferences file ("data"), and the one way edits to preferences are saved.
 */
public final class SharedPreferencesUtils {
    private static final String DATA_PREFERENCES = "data";

    private SharedPreferencesUtils() {
    }

    public static SharedPreferences getDataSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app, and every call names the same "data" file.
        return context.getSharedPreferences(DATA_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Saves in the background; the values read back at once.
     */
    public static void apply(SharedPreferences.Editor editor) {
        // apply returns before the disk write finishes and reports no error, unlike commit, which
        // returns a success flag.
        editor.apply();
    }
}
