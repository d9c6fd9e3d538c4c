/*
 * Drives the group map screen end to end: the app is started in 北京, the device is placed at a
 * fixed point, and GroupMapActivity is opened by its HotelUri address. The test waits for
 * HotelInfoOverlay markers, checks that each lies within 5000 metres of that point, and taps the
 * one whose getPoiItem().e() is "5004". It then opens that marker's first deal, checks its price
 * and goes back. Finally it drags the map and waits for the empty-area toast. Each stage uses the
 * map view the previous stage left on screen, so the stages must run in this order.
 */
package com.sankuai.hotel.groupon;

import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.s;
import com.sankuai.hotel.R;
import com.sankuai.hotel.ShadowLocalActivityManager;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.amap.AmapBasicFragment;
import com.sankuai.hotel.map.amap.HotelInfoOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/**
 * Job: the hotels with deals around my position on the group map, opened by its address, a
 * hotel's deal from it, and none where the map is dragged to.
 */
@RunWith(RobolectricTestRunner.class)
// the map's move check reads the clock that the host's main looper runs by, as on a device
@Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class}, instrumentedPackages = "com.sankuai.hotel.map.amap")
public class GroupMapJobTest {

    @Test
    public void theHotelsAroundMyPositionShowAsMarkersAndOnesDealOpens() {
        Ui.start("北京");
        // The position goes into the city store after Ui.start, which sets up the app, and before
        // the activity is built, so the map opens with it already known.
        Ui.locateIn(RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(CityStore.class), 39.9142, 116.4174);
        GroupMapActivity activity = Robolectric.buildActivity(GroupMapActivity.class,
                new HotelUri.Builder(HotelUri.PATH_MAP_GROUP).toIntent()).setup().get();
        AmapBasicFragment screen = (AmapBasicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // One-element arrays let the lambda passed to Ui.waitFor store results, because a lambda
        // can only capture effectively final locals.
        HotelInfoOverlay[] partner = new HotelInfoOverlay[1];
        int[] hotels = new int[1];
        Ui.waitFor(() -> {
            // The count is reset on every poll, so a retried pass does not add to the previous
            // pass's total.
            hotels[0] = 0;
            for (s overlay : screen.getMapView().h()) {
                if (overlay instanceof HotelInfoOverlay) {
                    hotels[0]++;
                    // a branch of deal 9101, itself without groupInfo once
                    partner[0] = "5004".equals(((HotelInfoOverlay) overlay).getPoiItem().e()) ? (HotelInfoOverlay) overlay : partner[0];
                    GeoPoint at = ((HotelInfoOverlay) overlay).getPoiItem().d();
                    float[] metres = new float[1];
                    Location.distanceBetween(39.9142, 116.4174, at.b() / 1e6, at.a() / 1e6, metres);
                    // Any marker further than 5000 metres fails the test at once. The message
                    // carries the item's b() value and the measured distance.
                    assertTrue(((HotelInfoOverlay) overlay).getPoiItem().b() + " " + metres[0], metres[0] <= 5000);
                }
            }
            // Polling ends only once the "5004" overlay has been seen, because the tap below needs
            // it.
            return partner[0] != null;
        });
        // the first ten hotels with deals within 5 km of the position
        assertTrue(String.valueOf(hotels[0]), hotels[0] <= 10);

        MapView map = screen.getMapView();
        // The screen point comes from map.n().a(...) applied to the overlay's d() value. The tap
        // is then placed 2 pixels above it.
        Point pin = map.n().a(partner[0].getPoiItem().d(), null);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same spot, 50 ms apart, make a tap and not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y - 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, pin.y - 2, 0));
        // The first row is clicked only after it carries a tag, so the wait checks both that
        // groupInfos exists and that its first child is tagged.
        Ui.waitFor(() -> map.findViewById(R.id.groupInfos) != null
                && ((ViewGroup) map.findViewById(R.id.groupInfos)).getChildAt(0).getTag() != null);
        ((ViewGroup) map.findViewById(R.id.groupInfos)).getChildAt(0).performClick();

        // Ui.next yields the screen started from the map, here the deal's details, whose price
        // must read 199.
        DealDetailActivity deal = Ui.next(activity);
        Ui.waitFor(() -> "199".equals(((TextView) deal.findViewById(R.id.price)).getText().toString()));
        Ui.back(deal);

        // dragged far east, where there are no hotels
        now = SystemClock.uptimeMillis();
        // DOWN at x 400, then MOVE and UP at x -1600 on the same row, pull the map 2000 pixels to
        // the left.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, -1600, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, -1600, 300, 0));
        // Success is a toast whose text equals map_around_none. ShadowToast reports only the
        // latest toast, so a later toast would hide it.
        Ui.waitFor(() -> activity.getString(R.string.map_around_none).equals(ShadowToast.getTextOfLatestToast()));
    }
}
