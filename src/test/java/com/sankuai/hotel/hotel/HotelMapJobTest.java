/*
 * Covers two map screens. The first test opens 北京's list and switches to the map through the menu,
 * running the flipper's animation to its end by hand. It waits for 25 markers, zooms until the
 * search button shows, and checks that the count in the tip equals the markers on screen. The
 * second test sets a device position both as the LocationClient.LOCATION_PROPERTY system property
 * and in the city store, then opens HotelMapActivity by its address. It waits for ten
 * HotelInfoOverlay markers within 5000 metres, taps the last one, and checks that the started
 * intent opens that hotel. clearBaiduLocation removes the property after every test.
 */
package com.sankuai.hotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.amap.api.maps.AMap;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.s;
import com.baidu.location.LocationClient;
import com.sankuai.hotel.ShadowLocalActivityManager;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.amap.HotelInfoOverlay;
import com.sankuai.hotel.map.amap.MapBasicFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import roboguice.RoboGuice;


/**
 * Job: the listed hotels on the map, and a search of the hotels around the map's centre; the
 * hotels around my position on the old map screen, opened by its address.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelMapJobTest {

    /** Runs the flipper's flip to its end, as the screen's drawing would. */
    private static void flipped(MainFlipperActivity activity) {
        Animation flip = ((ViewAnimator) activity.findViewById(R.id.viewFlipper)).getInAnimation();
        // The animation is initialised at 480 by 800, then transformed at now and 1000 ms later.
        // That ends any animation shorter than a second and runs its end listener.
        flip.initialize(480, 800, 480, 800);
        long now = AnimationUtils.currentAnimationTimeMillis();
        flip.getTransformation(now, new Transformation());
        flip.getTransformation(now + 1000, new Transformation());
    }

    private static AMap map(MainFlipperActivity activity) {
        // The AMap sits two fragment levels down: the map fragment is a child of the fragment
        // tagged map.
        return ((MapBasicFragment) activity.getSupportFragmentManager().findFragmentByTag("map")
                .getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
    }

    @Test
    public void theListedHotelsGoOnTheMapAndTheAreaAroundItsCentreIsSearched() {
        MainFlipperActivity activity = Hotels.list(Ui.start("北京"));
        Ui.chooseMenuItem(activity, R.string.menu_map);
        flipped(activity);
        // Each step of the chain is checked for null before the next, because the map fragment and
        // its markers appear in stages. 25 is the number of hotels on the list's first page.
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("map") != null
                && activity.getSupportFragmentManager().findFragmentByTag("map").getChildFragmentManager().findFragmentById(R.id.mapFragment) != null
                && map(activity).getMapScreenMarkers().size() == 25);
        Fragment screen = activity.getSupportFragmentManager().findFragmentByTag("map");
        AMap map = map(activity);

        // zoomed in far enough, the map offers to search where it shows
        View search = screen.getView().findViewById(R.id.search);
        // At most four zoom-in clicks are made, with the main looper idled after each so the
        // button's visibility can change before the next check.
        for (int i = 0; i < 4 && search.getVisibility() != View.VISIBLE; i++) {
            screen.getView().findViewById(R.id.zoomin).performClick();
            ShadowLooper.idleMainLooper();
        }
        Ui.waitFor(() -> search.getVisibility() == View.VISIBLE);
        search.performClick();
        Ui.waitFor(() -> ((TextView) screen.getView().findViewById(R.id.tip)).getText().toString().startsWith("当前范围内"));
        String tip = ((TextView) screen.getView().findViewById(R.id.tip)).getText().toString();
        // The tip must read 当前范围内共<n>家酒店.
        assertTrue(tip, tip.matches("当前范围内共\\d+家酒店"));
        // Removing every non-digit turns, for example, 当前范围内共7家酒店 into 7.
        int found = Integer.parseInt(tip.replaceAll("\\D", ""));
        // Above zero and below the city's 28 shows that the search narrowed the hotels to the
        // visible area.
        assertTrue(found > 0 && found < 28);
        assertEquals(found, map.getMapScreenMarkers().size());

        // After switching back and finishing the flip again, listFragment must be the flipper's
        // current view.
        Ui.chooseMenuItem(activity, R.string.menu_list);
        flipped(activity);
        Ui.waitFor(() -> ((ViewAnimator) activity.findViewById(R.id.viewFlipper)).getCurrentView().getId() == R.id.listFragment);
    }

    @After
    public void clearBaiduLocation() {
        // Runs after every test, so the position property does not reach later tests in the same
        // JVM.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class})
    public void theHotelsAroundMyPositionShowAsMarkersAndOneOpensItsHotel() {
        // the device located there, as the location service reports it
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9142,116.4174,40");
        Ui.start("北京");
        // The same point also goes into the city store, so both position sources agree.
        Ui.locateIn(RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(CityStore.class), 39.9142, 116.4174);

        HotelMapActivity activity = Robolectric.buildActivity(HotelMapActivity.class,
                new HotelUri.Builder(HotelUri.PATH_MAP_HOTEL).toIntent()).setup().get();
        // The wait compares the centre's string form with 39.914200,116.417400, written to six
        // decimals, and needs exactly ten hotel overlays.
        HotelAmapFragment screen = (HotelAmapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // centred on me, with the hotels around
        Ui.waitFor(() -> "39.914200,116.417400".equals(String.valueOf(screen.getMapCenter()))
                && screen.getMapView().h().stream().filter(overlay -> overlay instanceof HotelInfoOverlay).count() == 10);
        // last ends as the final hotel overlay in the h() list, and that is the one tapped below.
        HotelInfoOverlay last = null;
        int hotels = 0;
        for (s overlay : screen.getMapView().h()) {
            if (overlay instanceof HotelInfoOverlay) {
                last = (HotelInfoOverlay) overlay;
                GeoPoint at = last.getPoiItem().d();
                float[] metres = new float[1];
                Location.distanceBetween(39.9142, 116.4174, at.b() / 1e6, at.a() / 1e6, metres);
                assertTrue(last.getPoiItem().b() + " " + metres[0], metres[0] <= 5000);
                hotels++;
            }
        }
        assertEquals(10, hotels);

        MapView map = screen.getMapView();
        // The tap lands 2 pixels above the point computed for the overlay's d() value, with DOWN
        // and UP 50 ms apart.
        Point pin = map.n().a(last.getPoiItem().d(), null);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y - 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, pin.y - 2, 0));
        Intent hotel = shadowOf(activity).getNextStartedActivity();
        // The expected intent is the hotel address built from the overlay's e() parsed as a long
        // id. The two intents are compared by their data URIs only.
        assertEquals(new HotelUri.Builder("hotel").appendId(Long.parseLong(last.getPoiItem().e())).toIntent().getData(), hotel.getData());
    }
}
