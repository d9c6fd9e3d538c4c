/*
 * Reads the device's Android id from the secure settings; a single call with no state.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {
    /** The device's Android id, or null when it has none. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
