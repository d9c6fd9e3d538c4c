/*
 * Checks the analytics pipeline through MtAnalyzer, the back-end stub's analytics_stat list of
 * uploads and the event database the app keeps. Each test notes the list's size first and reads
 * only uploads past that index, because earlier tests may have uploaded too. uploadedEventNames
 * polls through settle until an awaited event name arrives, and events opens the database to see
 * what is stored but not yet sent.
 */
package com.meituan.android.common.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.analyse.mtanalyse.dao.DaoMaster;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;
import com.sankuai.hotel.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendStub;

/**
 * Analytics as the app sets them up: screens log their events, the trigger events send what is
 * stored to the collector, other events wait, and a crash is kept as an event.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final BackendStub backend = BackendStub.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenEventsAreStoredAndUploadedOnPay() {
        int before = backend.list("analytics_stat").size();
        // Starting Welcome logs the start and MPT events that the pay upload is expected to carry
        // along.
        Robolectric.buildActivity(Welcome.class).setup();
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("order", 7L);
        // pay is a trigger, so it sends the stored events together with itself.
        MtAnalyzer.getInstance().logEvent("pay", attributes);

        List<String> names = uploadedEventNames(before, "pay");
        assertTrue(names.toString(), names.contains("start"));
        assertTrue(names.toString(), names.contains("MPT"));
        assertTrue(names.toString(), names.contains("pay"));
    }

    @Test
    public void onlyTriggerEventsUpload() {
        int before = backend.list("analytics_stat").size();
        MtAnalyzer.getInstance().logEvent("click", null);
        // Gives any upload time to happen before checking that none carried click.
        settle();
        // uploads that other tests started may still arrive; none carries this event
        assertFalse(namesIn(backend.list("analytics_stat"), before).contains("click"));
        // The click event stays stored, exactly once, waiting for a trigger.
        assertEquals(1, events().queryBuilder().where(EventDao.Properties.Nm.eq("click")).count());

        MtAnalyzer.getInstance().logEvent("selectcity", null);
        // selectcity triggers the upload, which now carries the stored click.
        assertTrue(uploadedEventNames(before, "click").contains("click"));
    }

    @Test
    public void crashIsRecorded() {
        try {
            // Calls the installed default handler directly, as an uncaught exception would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
        } catch (Throwable handedOn) {
            // the handler installed before it may rethrow
        }
        List<Event> stored = events().queryBuilder().where(EventDao.Properties.Nm.eq("crash")).list();
        // every Application of this JVM's earlier tests chained its handler; each records it
        assertFalse(stored.isEmpty());
        // The stored value carries the exception's message.
        assertTrue(stored.get(0).getVal().contains("boom"));
    }

    private EventDao events() {
        // Opens meituan_analyse.db and returns a new session's EventDao on each call.
        return new DaoMaster(new DaoMaster.DevOpenHelper(app, "meituan_analyse.db", null).getWritableDatabase())
                .newSession().getEventDao();
    }

    private List<String> uploadedEventNames(int from, String awaited) {
        List<String> names = new ArrayList<String>();
        // At most 50 rounds of about 150 ms each, ending early once the awaited name is seen; the
        // names found are returned either way.
        for (int i = 0; i < 50 && !names.contains(awaited); i++) {
            settle();
            names = namesIn(backend.list("analytics_stat"), from);
        }
        return names;
    }

    private static List<String> namesIn(List<Object> uploads, int from) {
        List<String> names = new ArrayList<String>();
        // Copies the range first, so the loop walks a snapshot while uploads may still be
        // appended.
        for (Object content : new ArrayList<Object>(uploads.subList(from, uploads.size()))) {
            // Each upload is a JsonObject whose evs array holds events named by nm.
            for (JsonElement event : ((JsonObject) content).getAsJsonArray("evs")) {
                names.add(event.getAsJsonObject().get("nm").getAsString());
            }
        }
        return names;
    }

    private static void settle() {
        // Runs 100 ms of main-looper time, then sleeps 50 ms of real time so background threads
        // can progress.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
