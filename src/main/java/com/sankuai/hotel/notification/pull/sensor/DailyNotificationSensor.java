/*
 * Lets each sensor subclass fetch data at most once per calendar day. It stores the time data last
 * arrived in the app's data preferences. The key is built from the concrete class's simple name,
 * so each subclass has its own mark.
 */
package com.sankuai.hotel.notification.pull.sensor;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;

public abstract class DailyNotificationSensor<T> extends NotificationSensor<T> {

    private static final String PREF_PRE = "daily_notify_senser_";

    public DailyNotificationSensor(Context context) {
        super(context);
    }

    @Override
    protected boolean needSense() {
        SharedPreferences preferences = SharedPreferencesUtils.getDataSharedPreferences(mContext);
        // A missing key reads as 0, which is earlier than today, so the first run goes ahead.
        long lastNotifyTime = preferences.getLong(getPrefKey(), 0);
        if (lastNotifyTime < DateTimeUtils.getToday().getTimeInMillis()) {
            return super.needSense();
        } else {
            return false;
        }
    }

    /**
     * Runs from onSuccess after check. A failed fetch leaves the mark unchanged, so a later sense
     * on the same day can try again.
     */
    @Override
    protected void onDataGot() {
        super.onDataGot();

        SharedPreferences preferences = SharedPreferencesUtils.getDataSharedPreferences(mContext);
        SharedPreferencesUtils.apply(preferences.edit().putLong(getPrefKey(), System.currentTimeMillis()));
    }

    private String getPrefKey() {
        return PREF_PRE + getClass().getSimpleName();
    }
}
