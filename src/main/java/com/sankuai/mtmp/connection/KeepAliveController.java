package com.sankuai.mtmp.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sankuai.log.LogUtil;
import com.sankuai.mtmp.Connection;
import com.sankuai.mtmp.Const;
import com.sankuai.mtmp.connection.packetlistener.PacketListener;
import com.sankuai.mtmp.packet.Packet;
import com.sankuai.mtmp.service.MtmpService;
import com.sankuai.mtmp.type.MTMPConfig;
import com.sankuai.mtmp.util.PreferencesUtil;

import java.io.IOException;

/**
 * While connected, an alarm asks MtmpService for a keep-alive every keepaliveInterval ms. A
 * server that has not answered one for keepaliveTimeout ms counts as gone (KEEP_ALIVE_TIMEOUT).
 */
final class KeepAliveController {
    private final Context context;
    private final PushConnection client;
    private final LogUtil logUtil;
    private final MTMPConfig config;
    private Connection connection;
    private volatile long lastAnswer;

    final PacketListener keepAliveListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            lastAnswer = System.currentTimeMillis();
            PreferencesUtil.saveLastKeepaliveTime(lastAnswer);
        }
    };

    KeepAliveController(Context context, PushConnection client, LogUtil logUtil) {
        this.context = context;
        this.client = client;
        this.logUtil = logUtil;
        this.config = MTMPConfig.getInstance(context);
    }

    private PendingIntent alarmIntent() {
        Intent it = new Intent(context, MtmpService.class);
        it.setAction(MtmpService.SEND_KEEPALIVE_ACTION);
        return PendingIntent.getService(context, 0, it, 0);
    }

    void start() {
        int interval = config.getKeepaliveInterval();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
                alarmIntent());
    }

    void attach(Connection connection) {
        this.connection = connection;
        lastAnswer = System.currentTimeMillis();
    }

    void stop() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent());
        connection = null;
    }

    void sendKeepAlive() {
        Connection current = connection;
        if (current == null || !current.isConnected()) {
            return;
        }
        if (System.currentTimeMillis() - lastAnswer > config.getKeepaliveTimeout()) {
            logUtil.w("PUSH", "[keepAlive]timeout");
            client.handleEvent(Event.KEEP_ALIVE_TIMEOUT);
            return;
        }
        try {
            current.write(Const.KEEPALIVE_PACKET);
            logUtil.i("PUSH", "[keepAlive]send");
        } catch (IOException e) {
            logUtil.e("PUSH", "[keepAlive]send error", e);
        }
    }
}
