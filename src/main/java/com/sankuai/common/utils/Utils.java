/*
 * Unrelated static helpers: today's midnight, an array minimum, a connectivity check, a short
 * toast, and the Android id and Wi-Fi MAC that UniqueDeviceId falls back to.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Calendar;

public class Utils {

    /**
     * Midnight of the current day.
     */
    public static Calendar getToday() {
        Calendar today = Calendar.getInstance();
        // Uses the default time zone; only the time of day is zeroed, so the date stays today's.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    public static float getMinInArray(float[] values) {
        // Starts from the first element, so an empty array throws ArrayIndexOutOfBoundsException;
        // for {3, -1, 2} the result is -1.
        float min = values[0];
        for (float value : values) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    public static boolean isOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Counts as offline with no manager, no active network, or a network that is not yet
        // connected.
        return info == null || !info.isConnected();
    }

    public static void msgShow(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getWiFiMac(Context context) {
        // Null when no Wi-Fi manager or connection info is available.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
