/*
 * Keeps the coupon-expiry reminder time and a "time was chosen" flag in the shared preferences
 * file named "settings", through one lazily created shared instance. Reads return defaults (11:00
 * and false) until values are written. Each setter commits a single key through its own editor.
 */
package com.sankuai.hotel.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.model.SharedPreferencesUtils;

public final class NotificationSettings {

    private static NotificationSettings instance;
    private Context context;
    private SharedPreferences prefs;

    private NotificationSettings(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("settings", 0);
        this.context = context;
    }

    /**
     * The Context from the first call is the one kept; contexts passed on later calls are ignored.
     */
    public static NotificationSettings getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationSettings(context);
        }
        return instance;
    }

    public final int getCouponExpiredHour() {
        return prefs.getInt("settings_coupon_expired_hour", 11);
    }

    public final int getCouponExpiredMinute() {
        return prefs.getInt("settings_coupon_expired_minute", 0);
    }

    public final boolean isCouponExpiredTimeSet() {
        return prefs.getBoolean("settings_is_coupon_expired_time_set", false);
    }

    public final void markCouponExpiredTimeSet() {
        SharedPreferencesUtils.apply(prefs.edit().putBoolean("settings_is_coupon_expired_time_set", true));
    }

    /**
     * Setting the hour or minute does not raise the flag; markCouponExpiredTimeSet must be called
     * for isCouponExpiredTimeSet to return true.
     */
    public final void setCouponExpiredHour(int hourOfDay) {
        SharedPreferencesUtils.apply(prefs.edit().putInt("settings_coupon_expired_hour", hourOfDay));
    }

    public final void setCouponExpiredMinute(int minute) {
        SharedPreferencesUtils.apply(prefs.edit().putInt("settings_coupon_expired_minute", minute));
    }
}
