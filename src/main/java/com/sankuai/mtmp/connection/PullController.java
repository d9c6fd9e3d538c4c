package com.sankuai.mtmp.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sankuai.log.LogUtil;
import com.sankuai.mtmp.service.MtmpService;

/**
 * Keeps an hourly alarm that sends the pull action to MtmpService.
 */
public class PullController {
    private static final long PULL_INTERVAL = AlarmManager.INTERVAL_HOUR;

    private final Context context;
    private final LogUtil logUtil;

    public PullController(Context context, LogUtil logUtil) {
        this.context = context;
        this.logUtil = logUtil;
    }

    public void startPullAlarm() {
        Intent it = new Intent(context, MtmpService.class);
        it.setAction(MtmpService.PULL_ACTION);
        PendingIntent pIntent = PendingIntent.getService(context, 0, it, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + PULL_INTERVAL,
                PULL_INTERVAL, pIntent);
        logUtil.d("PUSH", "[pull]alarm");
    }
}
