package com.sankuai.hotel.groupon;

import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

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

import roboguice.RoboGuice;

/** Job: the hotels around my position on the group map, opened by its address, and a hotel's deal from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class})
public class GroupMapJobTest {

    @Test
    public void theHotelsAroundMyPositionShowAsMarkersAndOnesDealOpens() {
        Ui.start("北京");
        Ui.locateIn(RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(CityStore.class), 39.9142, 116.4174);
        GroupMapActivity activity = Robolectric.buildActivity(GroupMapActivity.class,
                new HotelUri.Builder(HotelUri.PATH_MAP_GROUP).toIntent()).setup().get();
        AmapBasicFragment screen = (AmapBasicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        HotelInfoOverlay[] partner = new HotelInfoOverlay[1];
        int[] hotels = new int[1];
        Ui.waitFor(() -> {
            hotels[0] = 0;
            for (s overlay : screen.getMapView().h()) {
                if (overlay instanceof HotelInfoOverlay) {
                    hotels[0]++;
                    partner[0] = "501".equals(((HotelInfoOverlay) overlay).getPoiItem().e()) ? (HotelInfoOverlay) overlay : partner[0];
                }
            }
            return partner[0] != null;
        });
        // the first ten hotels around the position
        assertTrue(String.valueOf(hotels[0]), hotels[0] <= 10);

        MapView map = screen.getMapView();
        Point pin = map.n().a(partner[0].getPoiItem().d(), null);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y - 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, pin.y - 2, 0));
        Ui.waitFor(() -> map.findViewById(R.id.groupInfos) != null
                && ((ViewGroup) map.findViewById(R.id.groupInfos)).getChildAt(0).getTag() != null);
        ((ViewGroup) map.findViewById(R.id.groupInfos)).getChildAt(0).performClick();

        DealDetailActivity deal = Ui.next(activity);
        Ui.waitFor(() -> "199".equals(((TextView) deal.findViewById(R.id.price)).getText().toString()));
    }
}
