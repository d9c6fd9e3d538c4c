/*
 * Runs the coupon-expiry check each time the scheduled alarm broadcast arrives.
 */
package com.sankuai.hotel.notification.pull.receiver;

import android.content.Context;
import android.content.Intent;

import com.sankuai.hotel.notification.pull.sensor.CouponExpiredSensor;

import roboguice.receiver.RoboBroadcastReceiver;
import roboguice.util.Ln;

public class CouponExpiredReceiver extends RoboBroadcastReceiver {

    @Override
    protected void handleReceive(Context context, Intent intent) {
        // Any throwable from building or starting the sensor is logged, not rethrown. Errors
        // inside the background fetch happen later, inside the async task.
        try {
            CouponExpiredSensor sensor = new CouponExpiredSensor(context);
            sensor.sense();
        } catch (Throwable ex) {
            Ln.e(ex);
        }
    }
}
