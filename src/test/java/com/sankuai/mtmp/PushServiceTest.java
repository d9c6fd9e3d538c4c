package com.sankuai.mtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sankuai.mtmp.receiver.CommunicateReceiver;
import com.sankuai.mtmp.service.MtmpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.push.PushStub;

/**
 * The push job from the start: the app starts MtmpService 6 s after launch, the service
 * registers through the back end and connects to the push stand-in, keeps the connection alive,
 * answers notifications and app-list questions, follows the network and reconnects after a drop.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private static final long WAIT = 15000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final PushStub stub = PushStub.start();
    private ServiceController<MtmpService> service;
    private int commands;

    @Test
    public void connectsKeepsAliveAnswersAndReconnects() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent start = startedService(MtmpService.START_PUSH_SERVICE);
        service = Robolectric.buildService(MtmpService.class, start).create().startCommand(0, ++commands);
        assertNotNull(stub.awaitLine(0, "<connect to=\"push-service.example\".*", WAIT));
        assertTrue(MtmpManager.getToken(app).startsWith("tk"));
        assertTrue(alarmSet(MtmpService.SEND_KEEPALIVE_ACTION));

        int from = stub.lineCount();
        command(MtmpService.SEND_KEEPALIVE_ACTION);
        assertNotNull(stub.awaitLine(from, "1", WAIT));
        command(new Intent(app, MtmpService.class).setAction(MtmpService.SEND_ANA_EVENT_ACTION).putExtra("data", "say \"<hi>\""));
        assertNotNull(stub.awaitLine(from, "<report id=\".*-0\\.7\\.2\" type=\"event\" data=\"say &quot;&lt;hi&gt;&quot;\"/>", WAIT));

        String id = stub.sendNotification(app.getPackageName(), "{\"at\":10,\"title\":\"Sale\",\"message\":\"m\",\"uri\":\"ihotel://hotel.example/mine\"}");
        assertNotNull(stub.awaitLine(from, "<iq id=\"" + id + "\".*type=\"received\" status=\"0\"/>", WAIT));
        Intent message = awaitBroadcast(MtmpService.RECEIVE_MESSAGE_ACTION);
        assertEquals(app.getPackageName(), message.getPackage());
        assertTrue(message.getStringExtra("content").contains("\"at\":10"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        awaitTrue(() -> shadowOf(notifications).size() == 1);
        assertEquals("Sale", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
        stub.send("<notification id=\"" + id + "\" pushid=\"p" + id + "\" to=\"" + app.getPackageName() + "\">again</notification>");
        assertNotNull(stub.awaitLine(from, "<iq id=\"" + id + "\".*status=\"1\"/>", WAIT));
        String absent = stub.sendNotification("com.example.absent", "x");
        assertNotNull(stub.awaitLine(from, "<iq id=\"" + absent + "\".*status=\"2\"/>", WAIT));

        String query = stub.askInstalled(app.getPackageName() + ",com.example.absent");
        assertNotNull(stub.awaitLine(from, "<applist id=\"" + query + "\" apps=\"" + app.getPackageName() + ",\"/>", WAIT));
        String longer = stub.askInstalled(app.getPackageName() + ".plugin");
        assertNotNull(stub.awaitLine(from, "<applist id=\"" + longer + "\" apps=\"\"/>", WAIT));

        from = stub.lineCount();
        stub.dropClients();
        awaitTrue(() -> alarmSet(MtmpService.RETRY_ACTION));
        command(MtmpService.RETRY_ACTION);
        assertNotNull(stub.awaitLine(from, "<connect .*", WAIT));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        forwardStartedService(MtmpService.SWITCH_NETWORK_CHANGED);
        awaitTrue(() -> stub.connectedClients() == 0);
        from = stub.lineCount();
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        forwardStartedService(MtmpService.SWITCH_NETWORK_CHANGED);
        assertNotNull(stub.awaitLine(from, "<connect .*", WAIT));
    }

    @Test
    public void communicateReceiverSharesTheToken() {
        CommunicateReceiver receiver = new CommunicateReceiver();
        receiver.onReceive(app, new Intent(CommunicateReceiver.ACTION).putExtra("type", 1).putExtra("token", "tk-shared"));
        assertEquals("tk-shared", MtmpManager.getToken(app));

        receiver.onReceive(app, new Intent(CommunicateReceiver.ACTION).putExtra("type", 2).putExtra("source", "com.example.other"));
        Intent answer = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.example.other", answer.getPackage());
        assertEquals(3, answer.getIntExtra("type", 0));
        assertEquals("tk-shared", answer.getStringExtra("token"));
    }

    private void command(String action) {
        command(new Intent(app, MtmpService.class).setAction(action));
    }

    private void command(Intent intent) {
        service.withIntent(intent).startCommand(0, ++commands);
    }

    /** Plays the host: hands the service intent a receiver started on to the running service. */
    private void forwardStartedService(String action) {
        shadowOf(Looper.getMainLooper()).idle();
        command(startedService(action));
    }

    /** The next service start with that action; earlier starts of the running service are passed over. */
    private Intent startedService(String action) {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !action.equals(started.getAction()));
        assertNotNull(action, started);
        return started;
    }

    private boolean alarmSet(String action) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    private Intent awaitBroadcast(String action) throws Exception {
        final Intent[] found = new Intent[1];
        awaitTrue(() -> {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void awaitTrue(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
