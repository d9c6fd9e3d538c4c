/*
 * Thin wrappers over android.util.Log: debug, error and the two-argument log use the caller's tag,
 * while the one-argument log uses a fixed tag.
 */
package com.dallanex.creditcard.android;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "dallanex";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
