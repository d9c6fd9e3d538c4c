/*
 * Passes only while the global notify flag in MTAlarmManager's NotifySetting is on. The flag
 * defaults to true, so notices are allowed until setNotifyEnable(false) is stored.
 */
package com.sankuai.hotel.notification;

import android.content.Context;

import com.sankuai.hotel.common.message.MessageChecker;

import roboguice.RoboGuice;

public class NotifyEnableChecker implements MessageChecker {

    private Context context;

    public NotifyEnableChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isValid() {
        MTAlarmManager alarmManager = RoboGuice.getInjector(context).getInstance(MTAlarmManager.class);
        return alarmManager.getNotifySetting().notifyEnable();
    }

}
