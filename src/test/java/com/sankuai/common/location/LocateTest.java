/*
 * Tests locating with the controllers and LocateHelper taken from the app's injector, against
 * Robolectric's shadow location and Wi-Fi services and the back-end stub. Every result reaches the
 * caller listener, which appends locations and exceptions to heard in order, and the tests read
 * its first entry. The await helpers poll a condition, advancing the main looper by a chosen step
 * and sleeping 20 ms of real time per round, so that work on other threads can finish. The Baidu
 * controller's fix comes from a system property, which is cleared after each test because system
 * properties are shared by the whole JVM.
 */
package com.sankuai.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.google.inject.Injector;
import com.sankuai.common.location.controler.imp.BaiduLocControler;
import com.sankuai.common.location.controler.imp.NetLocControler;
import com.sankuai.common.net.TaskListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.RoboGuice;
import stubs.backend.BackendStub;

/**
 * The location job through LocateHelper and the controllers the app's module binds: a fix is
 * converted, geocoded to city and district and reported to the back-end stand-in; a time-out
 * or a refused provider reaches the caller as its error.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendStub backend = BackendStub.start();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Synchronized because the list is read by the polling loop while background work may add to
     * it.
     */
    private final List<Object> heard = Collections.synchronizedList(new ArrayList<Object>());
    private final LocListener caller = new LocListener() {
        @Override
        public void onLocationGot(Location location) {
            heard.add(location);
        }

        @Override
        public void onException(Exception exception) {
            heard.add(exception);
        }
    };

    private Injector injector() {
        return RoboGuice.getInjector(app);
    }

    @After
    public void clearBaiduLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void locatesByNetworkGeocodesAndReports() throws Exception {
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS is off, so the only fix is the network one simulated below.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9085);
        fix.setLongitude(116.4601);
        fix.setAccuracy(50);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        ScanResult ap = new ScanResult();
        ap.BSSID = "66:77:88:99:aa:bb";
        ap.SSID = "cafe";
        ap.level = -60;
        // The Wi-Fi scan gives the report an access point, which is checked by its BSSID at the
        // end.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ap));
        final LocateHelper helper = injector().getInstance(LocateHelper.class);
        final LocationCache cache = injector().getInstance(LocationCache.class);

        helper.start(caller);
        // The location cache filling up shows that the fix was taken in.
        await(() -> cache.getNowLocationCache() != null);
        // Three seconds of main-looper time let the caller's callback run before heard is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location got = (Location) heard.get(0);
        assertEquals(LocationManager.NETWORK_PROVIDER, got.getProvider());
        assertEquals(39.9085, got.getLatitude(), 1e-6);

        final List<String[]> address = new ArrayList<String[]>();
        // Geocoding answers through the TaskListener; only onSuccess is used, giving city then
        // district.
        helper.getAddress(got, new TaskListener<String[]>() {
            @Override
            public void onPreExcute() {
            }

            @Override
            public void onSuccess(String[] result) {
                address.add(result);
            }

            @Override
            public void onInterrupted(Exception e) {
            }

            @Override
            public void onException(Exception e) {
            }

            @Override
            public void onFinally() {
            }
        });
        await(() -> !address.isEmpty());
        assertEquals("北京", address.get(0)[0]);
        assertEquals("朝阳区", address.get(0)[1]);

        // The stub's report list is polled until the location report comes in.
        final List<String> reports = backend.list("location_reports");
        await(() -> !reports.isEmpty());
        // The report names network as its source and carries the scanned access point.
        assertTrue(reports.get(0), reports.get(0).contains("\"source\":\"network\"")
                && reports.get(0).contains("66:77:88:99:aa:bb"));
    }

    @Test
    public void timeoutReachesTheCaller() {
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The network provider is on but no fix is ever simulated, so only the 5000 ms timeout can
        // answer.
        injector().getInstance(LocateHelper.class).timeout(5000).start(caller);

        // 4900 ms is short of the timeout; 200 ms more makes 5100, past it, and exactly one error
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, heard.size());
        assertEquals("Time out", ((LocateException) heard.get(0)).getMessage());
    }

    @Test
    public void refusedProviderReachesTheCaller() throws Exception {
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With the network provider off, the error is delivered within addListener itself, since
        // heard is read with no waiting.
        injector().getInstance(NetLocControler.class).addListener(caller);
        assertEquals("Network location is disabled", ((LocateException) heard.get(0)).getMessage());

        heard.clear();
        BaiduLocControler baidu = injector().getInstance(BaiduLocControler.class);
        baidu.addListener(caller);
        // No location property is set yet, so Baidu fails; await steps the looper by 100 ms per
        // round.
        await(() -> !heard.isEmpty(), 100);
        assertEquals("Baidu Locate Fail", ((LocateException) heard.get(0)).getMessage());

        heard.clear();
        // The second comma-separated field, 121.5062, comes back as the fix's longitude.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.2353,121.5062,40");
        // The same controller takes the listener again and reports anew.
        baidu.addListener(caller);
        await(() -> !heard.isEmpty(), 100);
        Location got = (Location) heard.get(0);
        assertEquals(BaiduLocControler.BAIDU_PROVIDER, got.getProvider());
        assertEquals(121.5062, got.getLongitude(), 1e-6);
    }

    private interface Condition {
        /**
         * holds may throw, so conditions can call code with checked exceptions.
         */
        boolean holds() throws Exception;
    }

    /** Lets background work finish, the clock standing still; fails after 15 s. */
    private static void await(Condition condition) throws Exception {
        await(condition, 0);
    }

    private static void await(Condition condition, long stepMillis) throws Exception {
        // The limit is 15 s of real time, however far the looper has been moved.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // With a step of 0 only tasks already due run; a positive step also moves the clock
            // on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(20);
        }
    }
}
