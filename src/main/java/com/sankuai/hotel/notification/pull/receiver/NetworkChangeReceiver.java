/*
 * Runs the coupon-expiry check again when this receiver gets a broadcast, so the check also
 * happens outside the alarm. The sensor's own time window and once-per-day rules still decide
 * whether anything is fetched.
 */
package com.sankuai.hotel.notification.pull.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.text.TextUtils;

import com.sankuai.hotel.notification.pull.sensor.CouponExpiredSensor;

import roboguice.util.Ln;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Proxy-change broadcasts are ignored. Every other action delivered here triggers a sense.
        if (TextUtils.equals(Proxy.PROXY_CHANGE_ACTION, intent.getAction())){
            return;
        }

        try {
            CouponExpiredSensor sensor = new CouponExpiredSensor(context);
            sensor.sense();
        } catch (Throwable ex) {
            Ln.e(ex);
        }
    }
}
