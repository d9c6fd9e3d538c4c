/*
 * Schedules the repeating coupon-expiry alarm that broadcasts to CouponExpiredReceiver, and owns
 * the notification preferences it depends on. Guice builds one instance with the SharedPreferences
 * bound under @NotifyStore. NotifySetting wraps those preferences: the alarm hour and minute, the
 * day the coupon notice was last sent, and a global enable flag. setCouponAlarm reads the stored
 * or default time, re-registers the alarm and writes the time back, while the checkers and
 * NotificationSender read the same NotifySetting.
 */
package com.sankuai.hotel.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.notification.pull.receiver.CouponExpiredReceiver;
import com.sankuai.meituan.model.SharedPreferencesUtils;

import java.util.Calendar;

@Singleton
public class MTAlarmManager {

    private NotifySetting notifySetting;

    @Inject
    public MTAlarmManager(@NotifyStore SharedPreferences preferences) {
        notifySetting = new NotifySetting(preferences);
    }

    /**
     * getBroadcast with request code 0 and no flags returns the existing PendingIntent for an
     * equal intent, so cancel removes any earlier alarm and repeated calls never stack alarms. RTC
     * uses wall-clock time and does not wake the device, and setInexactRepeating lets the system
     * shift delivery.
     */
    private void setAnAlarm(Context context, long startInMillis, long timeInterval, Intent intent) {
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(pendingIntent);
        mAlarmManager.setInexactRepeating(AlarmManager.RTC, startInMillis, timeInterval, pendingIntent);
    }

    public void setCouponAlarm(Context context) {
        int[] timeInterval = notifySetting.getCouponExpiredNotifyTime();
        // The interval is one day: 1000 * 3600 * 24 = 86,400,000 ms, which fits in an int before
        // it widens to long.
        setCouponAlarm(context, timeInterval[0], timeInterval[1], 1000 * 3600 * 24);
    }

    public void setCouponAlarm(Context context, int hour, int minute, long interval) {

        Intent intent = new Intent(context, CouponExpiredReceiver.class);
        // Only HOUR_OF_DAY and MINUTE are changed on the current time, so the first trigger is on
        // today's date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        setAnAlarm(context, calendar.getTimeInMillis(), interval, intent);
        // The time is saved after scheduling, so getCouponExpiredNotifyTime and TimeChecker see
        // the same hour and minute the alarm uses.
        notifySetting.setCouponExpiredNotifyTime(hour, minute);
    }

    public void setAllAlarm(Context context) {
        setCouponAlarm(context);
    }

    public NotifySetting getNotifySetting() {
        return notifySetting;
    }

    public static class NotifySetting {
        private static final String KEY_FLAG = "notify_flag";
        private static final String KEY_COUPON_EXPIRED_NOTIFY_TIME_HOUR = "flag_coupon_expired_notify_time_hour";
        private static final String KEY_COUPON_EXPIRED_NOTIFY_TIME_MINUTE = "flag_coupon_expired_notify_time_minute";
        /**
         * Holds the DateTimeUtils.getToday() millis of the day the notice was last sent.
         */
        private static final String KEY_COUPON_EXPIRED_NOTIFIED_TIME = "flag_coupon_expired_notify_time";

        private SharedPreferences preferences;

        public NotifySetting(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void setCouponExpiredNotifyTime(int hour, int minute) {
            SharedPreferencesUtils.apply(preferences.edit().putInt(KEY_COUPON_EXPIRED_NOTIFY_TIME_HOUR, hour)
                    .putInt(KEY_COUPON_EXPIRED_NOTIFY_TIME_MINUTE, minute));
        }

        public void setCouponExpiredNotified() {
            SharedPreferencesUtils.apply(preferences.edit().putLong(KEY_COUPON_EXPIRED_NOTIFIED_TIME, DateTimeUtils.getToday().getTimeInMillis()));
        }

        /**
         * True only when the stored value equals today's getToday() millis. A value saved on an
         * earlier day differs, so the flag lapses each day without being cleared.
         */
        public boolean isCouponExpiredNotified() {
            long lastTime = preferences.getLong(KEY_COUPON_EXPIRED_NOTIFIED_TIME, 0);
            long today = DateTimeUtils.getToday().getTimeInMillis();
            return lastTime == today;
        }

        /**
         * -1 marks an unset hour, which selects the default time. Only the hour is checked because
         * setCouponExpiredNotifyTime always writes hour and minute together. Fresh preferences
         * give {9, 30}.
         */
        public int[] getCouponExpiredNotifyTime() {
            int hour = preferences.getInt(KEY_COUPON_EXPIRED_NOTIFY_TIME_HOUR, -1);
            int minute = preferences.getInt(KEY_COUPON_EXPIRED_NOTIFY_TIME_MINUTE, -1);
            if (hour < 0) {
                int[] times = genDefaultCouponExpiredNotifyTime();
                hour = times[0];
                minute = times[1];
            }
            return new int[]{hour, minute};
        }

        /**
         * The flag defaults to true in notifyEnable, so notifications are on until false is
         * stored.
         */
        public void setNotifyEnable(boolean enable) {
            SharedPreferencesUtils.apply(preferences.edit().putBoolean(KEY_FLAG, enable));
        }

        public boolean notifyEnable() {
            return preferences.getBoolean(KEY_FLAG, true);
        }

        private int[] genDefaultCouponExpiredNotifyTime() {
            int minute = (int) (Math.random() * 50);

            return new int[]{9, 30};
        }
    }
}
