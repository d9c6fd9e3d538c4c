/*
 * Schedules a repeating daily alarm that broadcasts to CouponExpiredReceiver, and posts coupon
 * notifications. One shared instance is built from the first context given to getInstance.
 * scheduleDailyReminder picks a reminder time once, stores it in NotificationSettings and reuses
 * it on every later call. showNotificationIfNeeded posts a notification built from
 * NotificationData only when its flag is true.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sankuai.hotel.R;
import com.sankuai.hotel.notification.NotificationSettings;
import com.sankuai.hotel.notification.pull.receiver.CouponExpiredReceiver;

import java.util.Calendar;

public final class CouponNotifier {
    private static CouponNotifier instance;
    private Context context;

    private CouponNotifier(Context context) {
        this.context = context;
    }

    /**
     * Once the instance exists, later calls return it and ignore the context they pass.
     */
    public static CouponNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new CouponNotifier(context);
        }
        return instance;
    }

    private synchronized void showNotification(NotificationData notificationData) {
        // Tapping the notification views the data's URI, with its extras attached when present.
        Intent intent = new Intent("android.intent.action.VIEW", notificationData.getUri());
        if (notificationData.getExtras() != null) {
            intent.putExtras(notificationData.getExtras());
        }
        PendingIntent activity = PendingIntent.getActivity(this.context, 0, intent, 0);
        Notification notification = new NotificationCompat.Builder(this.context).setSmallIcon(R.drawable.android_icon).setContentTitle(notificationData.getTitle()).setContentText(notificationData.getText()).setContentIntent(activity).setDefaults(1).setAutoCancel(true).build();
        ((NotificationManager) this.context.getSystemService("notification")).notify(notificationData.getId(), notification);
    }

    public final void scheduleDailyReminder() {
        NotificationSettings instance = NotificationSettings.getInstance(this.context);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
        boolean isCouponExpiredTimeSet = instance.isCouponExpiredTimeSet();
        int couponExpiredHour = instance.getCouponExpiredHour();
        int couponExpiredMinute = instance.getCouponExpiredMinute();
        if (!isCouponExpiredTimeSet) {
            // random time between 11:00 and 15:00, kept once chosen
            couponExpiredMinute = ((int) (Math.random() * 240.0d)) + 660;
            couponExpiredHour = couponExpiredMinute / 60;
            couponExpiredMinute %= 60;
            instance.setCouponExpiredHour(couponExpiredHour);
            instance.setCouponExpiredMinute(couponExpiredMinute);
            // Marking the time as set makes later calls read the stored hour and minute instead of
            // drawing new ones.
            instance.markCouponExpiredTimeSet();
        }
        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, new Intent(this.context, CouponExpiredReceiver.class), 0);
        Calendar instance2 = Calendar.getInstance();
        // Only hour and minute are set; the date and seconds stay at the current values, so the
        // first trigger is today at that time.
        instance2.set(Calendar.HOUR_OF_DAY, couponExpiredHour);
        instance2.set(Calendar.MINUTE, couponExpiredMinute);
        // 86400000 ms is one day. Scheduling again with an equal PendingIntent replaces the
        // earlier alarm rather than adding a second one.
        alarmManager.setRepeating(1, instance2.getTimeInMillis(), 86400000L, broadcast);
    }

    public final void showNotificationIfNeeded(NotificationData notificationData, boolean z) {
        if (z) {
            showNotification(notificationData);
        }
    }
}
