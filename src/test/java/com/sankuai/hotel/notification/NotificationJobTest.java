/*
 * Checks the coupon reminder end to end. After start and login, the alarm for
 * CouponExpiredReceiver must exist and its stored hour and minute must fall between 11:00 and
 * 15:00. Firing the alarm's saved intent by hand makes the receiver fetch the unused orders and
 * post a notification. Which branch runs depends on the real clock, because the receiver checks
 * only before 22:00.
 */
package com.sankuai.hotel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.mine.MineJobTest;
import com.sankuai.hotel.notification.pull.receiver.CouponExpiredReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;


/** Job: the daily alarm that the app's start sets fetches the unused orders and notifies of coupons ending soon. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Test
    public void theAlarmSetAtStartNotifiesOfExpiringCoupons() {
        MineJobTest.loggedIn(Ui.start("北京"));
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_NO_CREATE returns only an existing pending intent, so a non-null result proves the
        // start registered the alarm with this same intent.
        PendingIntent alarm = PendingIntent.getBroadcast(app, 0, new Intent(app, CouponExpiredReceiver.class),
                PendingIntent.FLAG_NO_CREATE);
        assertNotNull("the start sets the daily alarm", alarm);
        NotifySettingStore store = NotifySettingStore.getInstance(app);
        // Minutes since midnight: 13:30 gives 13 × 60 + 30 = 810, which lies inside [660, 900).
        int minute = store.getCouponExpiredHour() * 60 + store.getCouponExpiredMinute();
        assertTrue("between 11:00 and 15:00, was " + minute, minute >= 11 * 60 && minute < 15 * 60);

        // The check runs from the stored minute to 22:00; the stored minute is moved to midnight.
        boolean beforeTen = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 22;
        // With the start moved to 00:00, the current time falls inside the window whenever it is
        // before 22:00.
        store.setCouponExpiredHour(0);
        store.setCouponExpiredMinute(0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent saved in the pending intent is sent as a broadcast, standing in for the alarm
        // firing.
        app.sendBroadcast(shadowOf(alarm).getSavedIntent());
        if (!beforeTen) {
            // after 22:00 the receiver decides at once to check nothing
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("no notice after 22:00", shadowOf(notifications).getNotification(291));
            return;
        }
        // Before 22:00 the fetch is asynchronous, so the test waits for notification 291, then
        // checks its title and that its text names the coupon's hotel.
        Ui.waitFor(() -> shadowOf(notifications).getNotification(291) != null);
        Notification notification = shadowOf(notifications).getNotification(291);
        assertEquals(app.getString(R.string.coupon_expired_recommend), shadowOf(notification).getContentTitle());
        assertTrue(String.valueOf(shadowOf(notification).getContentText()),
                String.valueOf(shadowOf(notification).getContentText()).contains("三里屯快捷酒店"));
    }
}
