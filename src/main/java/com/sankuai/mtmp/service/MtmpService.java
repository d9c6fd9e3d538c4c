/*
 * Runs the push connection and turns string actions from start intents into calls on the shared
 * PushConnection. onCreate sets up the logger, the connection singleton, the pull controller and
 * the packet-id cache before any command arrives. onStartCommand then starts, stops, keeps alive
 * or feeds events into the connection, depending on the action. It also publishes the application
 * context and the app's debuggable flag in static fields.
 */
package com.sankuai.mtmp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sankuai.common.utils.UniqueDeviceId;
import com.sankuai.log.LogUtil;
import com.sankuai.mtmp.HttpServerSocket;
import com.sankuai.mtmp.connection.PullController;
import com.sankuai.mtmp.connection.PushConnection;
import com.sankuai.mtmp.packet.Event;
import com.sankuai.mtmp.util.LruPacketIDsUtil;

public class MtmpService extends Service {

    public static final String START_PUSH_SERVICE = "com.sankuai.mtmp.service.start";
    public static final String STOP_PUSH_SERVICE = "com.sankuai.mtmp.service.stop";
    public static final String SEND_KEEPALIVE_ACTION = "com.sankuai.mtmp.keepalive.send";
    public static final String RECEIVE_MESSAGE_ACTION = "com.sankuai.mtmp.message.receive";
    public static final String SEND_ANA_EVENT_ACTION = "com.sankuai.mtmp.ana.event.send";
    public static final String RECEIVE_TOKEN_ACTION = "com.sankuai.mtmp.token.receive";
    public static final String PULL_ACTION = "com.sankuai.mtmp.pull";
    public static final String SWITCH_NETWORK_CHANGED = "com.sankuai.mtmp.network_changed";
    public static final String TAG = "PUSH";
    public static final String RETRY_ACTION = "com.sankuai.mtmp.retry";
    public static final String WAKEUP_ACTION = "com.sankuai.mtmp.wakeup";

    /**
     * Set on every onCreate. Until the service has been created once, this field is null.
     */
    public static Context context;
    public static boolean debugable = false;

    private PushConnection pushConnection;
    private PullController pullController;
    private LogUtil logUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static field is assigned through this, so the value is shared by all instances.
        this.debugable = debugable(getApplicationContext());
        context = getApplicationContext();

        logUtil = LogUtil.getInstance(getApplicationContext());
        logUtil.i(TAG, "[status]create");

        pushConnection = PushConnection.getInstance(getApplicationContext());
        pullController = new PullController(getApplicationContext(), logUtil);
        // The packet-id cache is initialised here, before onStartCommand runs, so any command that
        // processes packets finds it ready.
        LruPacketIDsUtil.init(getApplicationContext());

        HttpServerSocket httpServerSocket = new HttpServerSocket(getApplicationContext(), 9517);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Callers must always set an action, because action.equals throws on an intent that has
        // none. START_NOT_STICKY means the system will not restart the service later with a null
        // intent.
        String action = intent.getAction();
        logUtil.d(TAG, action);

        if (action.equals(START_PUSH_SERVICE)) {
            // Most branches call start() before doing their own work, so a keepalive, retry,
            // wake-up or network event reaches a started connection even when START_PUSH_SERVICE
            // was never sent.
            pushConnection.start();
            pullController.startPullAlarm();
        } else if (action.equals(SEND_KEEPALIVE_ACTION)) {
            pushConnection.start();
            pushConnection.onKeepAlive();
        } else if (action.equals(SEND_ANA_EVENT_ACTION)) {
            String uuid = UniqueDeviceId.getDeviceId(getApplicationContext());
            String data = intent.getStringExtra("data");
            // The event id is the device id followed by "-0.7.2", the same version literal that
            // CommunicateReceiver uses for election.
            Event event = new Event(uuid + "-0.7.2", data);
            pushConnection.send(event);
        } else if (action.equals(PULL_ACTION)) {

        } else if (action.equals(STOP_PUSH_SERVICE)) {
            // The connection is stopped before stopSelf. onDestroy then calls stop() a second
            // time.
            pushConnection.stop();
            stopSelf();
        } else if (action.equals(SWITCH_NETWORK_CHANGED)) {
            pushConnection.start();
            int netType = intent.getIntExtra("net_type", 0);
            // A net_type of 0 is treated as a disconnect. This value also becomes the default when
            // the extra is missing.
            if (netType == 0) {//网络中断
                pushConnection.handleEvent(com.sankuai.mtmp.connection.Event.NET_DISENALE);
            } else {//网络恢复
                pushConnection.handleEvent(com.sankuai.mtmp.connection.Event.NET_ENABLE);
            }
        } else if (action.equals(RETRY_ACTION)) {
            pushConnection.start();
            pushConnection.handleEvent(com.sankuai.mtmp.connection.Event.RETRY);
        } else if (action.equals(WAKEUP_ACTION)) {
            pushConnection.start();
            pushConnection.handleEvent(com.sankuai.mtmp.connection.Event.WAKE_UP);
        }
        return START_NOT_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        pushConnection.stop();
        super.onDestroy();
    }

    public static final boolean debugable(final Context context) {
        // The mask 2 is ApplicationInfo.FLAG_DEBUGGABLE, so this reports whether the app was built
        // debuggable.
        return (context.getApplicationInfo().flags & 2) != 0;
    }


}
