/*
 * Static helpers that play the host's part around Robolectric activity controllers. Every activity
 * opened by start or next passes through track, which stops the activity it covers and records the
 * new one in OPENED. waitFor runs the main looper and calls closeFinished on each pass, which
 * destroys finished activities, brings back the uncovered one and delivers results. OPENED is
 * static, so start has to open each test.
 */
package com.sankuai.hotel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.city.CityListActivity;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.meituan.model.dao.City;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStub;


/**
 * What the job tests share: the host's part (the app's start, opening the activity that an
 * intent resolves to, stopping the one it covers, handing a finished activity's result back and
 * destroying it), waiting for a result, reading a screen, a page as the web view gets it, and the
 * located device.
 */
public final class Ui {

    /** The activities opened in this test, with what each was started for, newest last. */
    private static final List<Opened> OPENED = new ArrayList<Opened>();

    /**
     * One record in OPENED: the controller drives the lifecycle, parent is the starter (null for
     * Welcome), and request is the intent to answer, or null when no result is expected.
     */
    private static final class Opened {
        final ActivityController<? extends Activity> controller;
        final Activity parent;
        final Intent request;
        /** Covered by an activity opened after it, so paused and stopped. */
        boolean stopped;

        Opened(ActivityController<? extends Activity> controller, Activity parent, Intent request) {
            this.controller = controller;
            this.parent = parent;
            this.request = request;
        }
    }

    private Ui() {
    }

    /**
     * The app from its start, as a user opens it: the launcher Welcome hands on to the main
     * screen; on a first start that opens the city list, where the city of that name is picked.
     */
    public static MainActivity start(String city) {
        // The list is static and outlives a test, so each start begins it empty.
        OPENED.clear();
        // The host's clock: a device's framework and app read one wall clock, Robolectric's
        // framework starts in 1970 (so DateUtils.isToday(0), "asked before", would hold).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Welcome has no parent and nothing to answer; setup in track creates, starts and resumes
        // it.
        Activity welcome = track(Robolectric.buildActivity(Welcome.class), null, null);
        MainActivity main = next(welcome);
        // on a first start, with no city stored, the main screen opens the city list at once
        if (shadowOf(main).peekNextStartedActivity() != null) {
            CityListActivity cities = next(main);
            ListView list = (ListView) cities.findViewById(android.R.id.list);
            // The list fills in after a load, so at least one row is awaited first.
            waitFor(() -> list.getCount() > 0);
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                // Rows that are not City objects are skipped; when no city has the name, nothing
                // is clicked and the wait below times out.
                if (item instanceof City && city.equals(((City) item).getName())) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                    break;
                }
            }
            // The pick finishes the city list; closeFinished, run by waitFor, destroys it and
            // resumes main.
            waitFor(() -> cities.isDestroyed());
        }
        waitFor(() -> main.findViewById(R.id.sure) != null);
        return main;
    }

    /**
     * Makes the activity again, as the host does on a configuration change such as a rotation
     * (its state and retained loaders handed on), and returns the new one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        // Matches by identity against each controller's current activity; after recreate the same
        // controller holds the new one, so later calls find it.
        for (Opened opened : OPENED) {
            if (opened.controller.get() == activity) {
                opened.controller.recreate();
                return (T) opened.controller.get();
            }
        }
        throw new AssertionError("not opened: " + activity);
    }

    /** Clicks the view of the activity and opens the activity that the click starts. */
    public static <T extends Activity> T click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // next waits for whatever the click started; a click that starts nothing times out.
        return next(activity);
    }

    /** Chooses the item of that title of the activity's options menu, as the action bar does. */
    public static void chooseMenuItem(Activity activity, int title) {
        // A fresh RoboMenu is filled by the activity's own onCreatePanelMenu, so it holds exactly
        // the items the activity adds.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items are compared by title text with the resource string; only the first match is
            // selected.
            if (activity.getString(title).contentEquals(menu.getItem(i).getTitle())) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    /**
     * Opens the next activity that the activity starts, as the host does: the one its intent
     * resolves to, created and resumed; one started for a result hands it back when it finishes.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity) {
        // waitForStarted takes the intent off the shadow's queue, so each started activity is
        // opened once.
        Intent intent = waitForStarted(activity);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
        Intent request = null;
        // A start for a result is also queued as a for-result record; it is taken only when its
        // intent is the very object just taken.
        if (forResult != null && forResult.intent == intent) {
            request = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        // Resolves an implicit intent as the host would; an explicit one resolves to its own
        // class, and one with no match fails the assertion.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue("no activity for " + intent, info != null);
        try {
            Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
            if (intent.getComponent() == null) {
                // a copy: the one started for a result has to stay as it was to take the result
                intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            // Recording parent and request lets closeFinished hand the result back to the parent
            // later.
            return (T) track(Robolectric.buildActivity(type, intent), activity, request);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Before setup, the activity on top is paused and stopped; the stopped flag keeps a later
     * cover from stopping it twice.
     */
    private static Activity track(ActivityController<? extends Activity> controller, Activity parent, Intent request) {
        Opened covered = top();
        if (covered != null && !covered.stopped) {
            covered.controller.pause().stop();
            covered.stopped = true;
        }
        OPENED.add(new Opened(controller, parent, request));
        controller.setup();
        return controller.get();
    }

    /**
     * What the host does for each activity that finished: it is destroyed, and the activity it
     * uncovers comes back, taking the result first when it started the finished one for one.
     */
    private static void closeFinished() {
        // A copy is iterated because entries are removed inside the loop.
        for (Opened opened : new ArrayList<Opened>(OPENED)) {
            Activity activity = opened.controller.get();
            // Only an activity that called finish and is still alive is closed, so each one is
            // destroyed once.
            if (activity.isFinishing() && !activity.isDestroyed()) {
                OPENED.remove(opened);
                (opened.stopped ? opened.controller : opened.controller.pause().stop()).destroy();
                // top is read after the removal, so it is the newest entry that is not finishing;
                // only a stopped one is restarted and started.
                Opened uncovered = top();
                boolean back = uncovered != null && uncovered.stopped;
                if (back) {
                    uncovered.stopped = false;
                    uncovered.controller.restart().start();
                }
                // The result arrives after start and before resume, where onActivityResult runs on
                // a device; a parent already destroyed gets nothing.
                if (opened.request != null && !opened.parent.isDestroyed()) {
                    shadowOf(opened.parent).receiveResult(opened.request, shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
                if (back) {
                    uncovered.controller.resume();
                }
            }
        }
    }

    /** The newest opened activity that is not finishing, the one on top. */
    private static Opened top() {
        // Scans from the newest and skips finishing entries; returns null when every entry is
        // finishing or the list is empty.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).controller.get().isFinishing()) {
                return OPENED.get(i);
            }
        }
        return null;
    }

    /** Presses back on each activity, newest first, and waits until the host has closed them. */
    public static void back(Activity... activities) {
        for (Activity activity : activities) {
            // Each activity is awaited before the next is pressed, so the one below it is resumed
            // in between.
            activity.onBackPressed();
            waitFor(activity::isDestroyed);
        }
    }

    /** Logs in through the login screen that the click opens, which closes when it succeeds. */
    public static void logIn(Activity activity, int loginButton, String login, String password) {
        logIn(click(activity, loginButton), login, password);
    }

    /** Logs in on the login screen that the app opened, which closes when it succeeds. */
    public static void logIn(Activity screen, String login, String password) {
        ((EditText) screen.findViewById(R.id.username)).setText(login);
        ((EditText) screen.findViewById(R.id.layout_change_password)).setText(password);
        screen.findViewById(R.id.login).performClick();
        // Only the screen's destruction marks success; a refused login leaves it open, and the
        // wait times out.
        waitFor(screen::isDestroyed);
    }

    /** The page at the address, posted the form when there is one, as the web view gets it. */
    public static String fetch(String address, String form) throws Exception {
        // Every request goes to the BackendStub's port on localhost as an HTTP proxy, so the
        // address's host only travels inside the request.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", BackendStub.start().port()));
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection(proxy);
        // A non-null form makes this a urlencoded POST; null leaves it a GET.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // An error status makes getInputStream throw, so a failing page fails the test.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    /** Runs the main thread until done holds, or fails after about half a minute. */
    public static void waitFor(BooleanSupplier done) {
        // bounded by real time: the app's background work waits in real time (a poll every 5 s)
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        // The condition is checked first, so one that already holds returns at once. Each pass
        // runs up to 100 ms of main-looper work, closes finished activities and sleeps 20 ms for
        // background threads.
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            closeFinished();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The next activity that the activity starts, waiting for it. */
    public static Intent waitForStarted(Activity activity) {
        // A one-slot array lets the lambda keep what it took; once set, it is not replaced, so a
        // later start stays queued.
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The text of the activity's TextView with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of every shown TextView under the view, in order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree; ancestors above the starting view
        // are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; each text, the last included, is followed by the separator,
        // giving for example "a | b | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The device located at the point, within the city, as the network provider reports it. */
    public static void locateIn(CityStore store, double lat, double lng) {
        // A network fix with 50 m accuracy, stamped now, is stored in LocationStore. The store's
        // current city becomes its GPS city, and the same fix then reaches the shadow
        // LocationManager with the network provider enabled.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(50);
        fix.setTime(System.currentTimeMillis());
        LocationStore.setLocation(fix);
        store.setGpsCity(store.getCity());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
    }
}
