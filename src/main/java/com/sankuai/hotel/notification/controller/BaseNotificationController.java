/*
 * Decides when coupon-expiry reminders fire and posts notifications on the device. One instance
 * per process keeps the Context it was first given. setAlarm reads the reminder time from
 * NotifySettingStore, or picks one and saves it on first use, then registers a daily repeating
 * broadcast to CouponExpiredReceiver. add turns a Message into a system notification that opens
 * the message's target URI. isValidJumpIntent is a standalone helper that asks the package manager
 * whether anything can handle an intent.
 */
package com.sankuai.hotel.notification.controller;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.NotificationCompat;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.message.Message;
import com.sankuai.hotel.notification.NotifySettingStore;
import com.sankuai.hotel.notification.pull.receiver.CouponExpiredReceiver;

import java.util.Calendar;
import java.util.List;

public class BaseNotificationController implements NotificationController {

    public static final int DAILY_RECOMMEND_HOUR = 9;
    public static final int DAILY_RECOMMEND_MINUTE = 20;
    public static final int COUPON_EXPIRED_HOUR = 11;
    public static final int COUPON_EXPIRED_MINUTE = 0;

    /**
     * Width, in minutes, of the random window that starts at
     * COUPON_EXPIRED_HOUR:COUPON_EXPIRED_MINUTE. 4 * 60 = 240, so chosen times run from 11:00 to
     * 14:59.
     */
    private static final int COUPON_EXPIRED_RANDOM = 4 * 60;
    private static final int DAILY_RECOMMEND_RANDOM = 60;
    /**
     * One day in milliseconds, 86,400,000, used as the repeat interval. It still fits in an int.
     */
    private static final int COUPON_EXPIRED_REPEAT = 24 * 60 * 60 * 1000;
    private static final int DAILY_RECOMMEND_REPEAT = 24 * 60 * 60 * 1000;

    /**
     * Created on the first getInstance call. The context passed then is kept for the life of the
     * process.
     */
    private static BaseNotificationController sInstance;
    private Context mContext;

    private BaseNotificationController(Context context) {
        mContext = context;
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static BaseNotificationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BaseNotificationController(context);
        }
        return sInstance;
    }

    @Override
    public void clear() {

    }

    @Override
    public void add(Message notification, boolean shouldNotify) {
        // A message with shouldNotify false is neither stored nor shown.
        if (shouldNotify) {
            showNotification(notification);
        }
    }

    @Override
    public void setAlarm() {
        NotifySettingStore store = NotifySettingStore.getInstance(mContext);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        setCouponExpiredAlarm(store, am);
    }

    /**
     * The time is drawn once and persisted. Every later call, including after a restart, reuses
     * the stored hour and minute instead of drawing again.
     */
    private void setCouponExpiredAlarm(NotifySettingStore store, AlarmManager am) {
        boolean alarmSet = store.isCouponExpiredTimeSet();
        int hour = store.getCouponExpiredHour();
        int min = store.getCouponExpiredMinute();


        if (!alarmSet) {
            // 首次设置时在 11:00 之后的 4 小时内随机选取一个提醒时间并保存
            int couponExpiredRandom = (int)(COUPON_EXPIRED_MINUTE + (Math.random() * COUPON_EXPIRED_RANDOM));

            min = couponExpiredRandom % 60;
            hour = couponExpiredRandom / 60 + COUPON_EXPIRED_HOUR;

            store.setCouponExpiredHour(hour);
            store.setCouponExpiredMinute(min);
            store.setCouponExpiredTimeSet();
        }

        Intent alarmIntent = new Intent(mContext, CouponExpiredReceiver.class);
        // The same intent, request code 0 and no flags give a matching PendingIntent on each call.
        // setRepeating therefore replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, 0);

        // RTC does not wake a sleeping device. If today's computed time has already passed,
        // AlarmManager fires the first alarm straight away.
        am.setRepeating(AlarmManager.RTC, getTimeInMillis(hour, min), COUPON_EXPIRED_REPEAT , pendingIntent);
    }

    /**
     * Keeps today's date and replaces only the hour and minute. Seconds and milliseconds stay
     * those of the current moment, and the result may fall earlier today.
     */
    private long getTimeInMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        long timeInMillis = calendar.getTimeInMillis();
        return timeInMillis;
    }

    /**
     * The message id becomes the NotificationManager id, so a later message with the same id
     * replaces the one already shown.
     */
    private synchronized void showNotification(Message notification) {
        Intent intent = new Intent(Intent.ACTION_VIEW, notification.getTarget());

        // The bundle carries extras such as the back-stack URI and the from-push flag. It is
        // attached only when one is set.
        if (notification.getBundle() != null) {
            intent.putExtras(notification.getBundle());
        }

        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

        // Plays the default sound, and the notification is removed when the user taps it.
        Notification notice = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.android_icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true).build();

        NotificationManager noticeManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        noticeManager.notify(notification.getId(), notice);
    }

    /**
     * Checks activities first, then broadcast receivers, then services. It returns true at the
     * first non-empty match and false only when all three lookups are null or empty.
     */
    public static boolean isValidJumpIntent(Intent intent, Context context) {

        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) {
            list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (list == null || list.isEmpty()) {
                list = context.getPackageManager().queryIntentServices(intent, 0);
                if (list == null || list.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }
}
