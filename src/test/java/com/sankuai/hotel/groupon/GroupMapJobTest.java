package com.sankuai.hotel.groupon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.mapapi.map.s;
import com.sankuai.hotel.R;
import com.sankuai.hotel.ShadowLocalActivityManager;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.amap.AmapBasicFragment;
import com.sankuai.hotel.map.amap.HotelInfoOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: the hotels around my position on the group map, opened by its address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class})
public class GroupMapJobTest {

    @Test
    public void theHotelsAroundMyPositionShowAsMarkers() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9142);
        fix.setLongitude(116.4174);
        fix.setAccuracy(50);
        fix.setTime(System.currentTimeMillis());
        LocationStore.setLocation(fix);
        CityStore cities = Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        cities.setGpsCity(cities.getCity());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);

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
