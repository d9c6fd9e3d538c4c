/*
 * Process-wide store for the coupon-expired reminder time, kept in the "settings"
 * SharedPreferences file under keys prefixed with settings_. getInstance creates the single
 * instance lazily from the first Context passed, and later contexts are ignored. The hour reads as
 * 11 and the minute as 0 until they are set, and a separate boolean records whether a time was
 * set.
 */
package com.sankuai.hotel.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.model.SharedPreferencesUtils;

public class NotifySettingStore {

    private static final String PREFERENCE_SETTINGS = "settings_";

    //时间消息提醒设置
    private static final String COUPON_EXPIRED_HOUR = PREFERENCE_SETTINGS + "coupon_expired_hour";
    private static final String COUPON_EXPIRED_MINUTE = PREFERENCE_SETTINGS + "coupon_expired_minute";
    private static final String IS_COUPON_EXPIRED_TIME_SET = PREFERENCE_SETTINGS + "is_coupon_expired_time_set";

    private SharedPreferences pre;

    private static NotifySettingStore instance;

    private Context mContext;

    private NotifySettingStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        pre = context.getSharedPreferences("settings", 0);
        mContext = context;
    }

    public static NotifySettingStore getInstance(Context context) {
        // The first caller's context and preferences are kept for the life of the process.
        if (null == instance) {
            instance = new NotifySettingStore(context);
        }
        return instance;
    }

    public boolean isCouponExpiredTimeSet() {
        // Reads false until setCouponExpiredTimeSet runs; nothing here sets it back to false.
        return pre.getBoolean(IS_COUPON_EXPIRED_TIME_SET, false);
    }

    public void setCouponExpiredTimeSet() {
        SharedPreferencesUtils.apply(pre.edit().putBoolean(IS_COUPON_EXPIRED_TIME_SET, true));
    }

    public int getCouponExpiredHour() {
        return pre.getInt(COUPON_EXPIRED_HOUR, 11);
    }

    public void setCouponExpiredHour(int hour) {
        SharedPreferencesUtils.apply(pre.edit().putInt(COUPON_EXPIRED_HOUR, hour));
    }

    public int getCouponExpiredMinute() {
        return pre.getInt(COUPON_EXPIRED_MINUTE, 0);
    }

    public void setCouponExpiredMinute(int minute) {
        SharedPreferencesUtils.apply(pre.edit().putInt(COUPON_EXPIRED_MINUTE, minute));
    }

}
