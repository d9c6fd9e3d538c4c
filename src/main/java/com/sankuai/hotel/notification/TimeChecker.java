/*
 * Lets a message through only within two minutes either side of today's stored coupon notify time,
 * and only before getToday() plus 22 hours. Both times are built from DateTimeUtils.getToday() and
 * the hour and minute in MTAlarmManager's NotifySetting.
 */
package com.sankuai.hotel.notification;

import android.content.Context;

import com.sankuai.hotel.common.message.MessageChecker;
import com.sankuai.hotel.common.utils.DateTimeUtils;

import roboguice.RoboGuice;

public class TimeChecker implements MessageChecker {

    //消息通知时间允许的误差范围
    private static final long DEVIATION_TIME = 1000 * 60 * 2;
    private Context context;

    public TimeChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isValid() {
        long current = System.currentTimeMillis();
        // A stored 9:30 gives today + 34,200,000 ms. A check at 9:31:30 differs by 90,000 ms,
        // which is under 120,000, so it passes; a check at 9:33 fails.
        long notifyTime = getNotifyTime();
        DateTimeUtils.formatTime(current);
        //当前时间要在需要通知时间前后一定范围内。
        //不能超过最晚通知时间
        return Math.abs(current - notifyTime) < DEVIATION_TIME && current < getLatestNotifyTime();
    }

    protected long getNotifyTime() {
        MTAlarmManager alarmManager = RoboGuice.getInjector(context).getInstance(MTAlarmManager.class);
        int[] notifyTime = alarmManager.getNotifySetting().getCouponExpiredNotifyTime();
        // The long literals make the hour and minute products long before they are added to
        // today's millis.
        return DateTimeUtils.getToday().getTimeInMillis() + notifyTime[0] * 60 * 60 * 1000L + notifyTime[1] * 60 * 1000L;
    }

    protected long getLatestNotifyTime() {
        return DateTimeUtils.getToday().getTimeInMillis() + 1000 * 60 * 60 * 22;
    }

}
