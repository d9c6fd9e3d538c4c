/*
 * Gate used by the coupon sender. It reads the singleton MTAlarmManager's NotifySetting and passes
 * only while no coupon-expired notice has been recorded for today.
 */
package com.sankuai.hotel.notification;

import android.content.Context;

import com.sankuai.hotel.common.message.MessageChecker;

import roboguice.RoboGuice;

public class CouponExpiredNotifiedChecker implements MessageChecker {

    private Context context;
    public CouponExpiredNotifiedChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isValid() {
        MTAlarmManager alarmManager = RoboGuice.getInjector(context).getInstance(MTAlarmManager.class);
        MTAlarmManager.NotifySetting setting = alarmManager.getNotifySetting();
        return !setting.isCouponExpiredNotified();
    }

}
