package com.sankuai.hotel.groupon;

import static org.junit.Assert.assertTrue;

import com.amap.mapapi.map.s;
import com.sankuai.hotel.R;
import com.sankuai.hotel.ShadowLocalActivityManager;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.amap.AmapBasicFragment;
import com.sankuai.hotel.map.amap.HotelInfoOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: the hotels around my position on the group map, opened by its address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class})
public class GroupMapJobTest {

    @Test
    public void theHotelsAroundMyPositionShowAsMarkers() {
        Ui.locateIn(Ui.chooseCity(1, "北京", 39.9042, 116.4074), 39.9142, 116.4174);

        GroupMapActivity activity = Robolectric.buildActivity(GroupMapActivity.class,
                new HotelUri.Builder(HotelUri.PATH_MAP_GROUP).toIntent()).setup().get();
        Ui.settle();
        AmapBasicFragment screen = (AmapBasicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        int hotels = 0;
        for (s overlay : screen.getMapView().h()) {
            hotels += overlay instanceof HotelInfoOverlay ? 1 : 0;
        }
        // the first ten hotels around the position
        assertTrue(String.valueOf(hotels), hotels > 0 && hotels <= 10);
    }
}
