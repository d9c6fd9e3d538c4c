/*
 * Robolectric tests of a hotel's map, reached through its address on the detail screen. The
 * location client reads a system property; map() sets it before opening 三里屯快捷酒店's map and waits
 * until the loading layout is gone. routes() builds on map() and waits for the route list to fill,
 * and the other map test classes reuse both. @After clears the property so that no later test
 * inherits the location.
 */
package com.sankuai.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.Marker;
import com.baidu.location.LocationClient;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.hotel.Hotels;
import com.sankuai.hotel.map.route.PoiFragment;
import com.sankuai.hotel.map.route.PoiMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job: a hotel's address shows it on the map beside my position, and from there its routes. */
@RunWith(RobolectricTestRunner.class)
public class PoiMapJobTest {

    @After
    public void clearBaiduLocation() {
        // The property is JVM-wide, so it would otherwise leak into every later test.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    /** The map that 三里屯快捷酒店's address opens, from the app's start, once it has located the device. */
    static PoiMapActivity map() {
        // Set before the map opens, since the map starts locating as soon as it is shown.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9085,116.4601,40");
        // Opens the hotel list in 北京, then the hotel's details, then taps its address.
        PoiMapActivity map = Ui.click(Hotels.open(Hotels.list(Ui.start("北京")), "三里屯快捷酒店"), R.id.addr);
        // the location stand-in's collector waits up to 10 s for a Wi-Fi scan before it answers
        Ui.waitFor(() -> map.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return map;
    }

    /** The hotel's routes that its map's action bar opens, once they are listed. */
    static RouteListActivity routes() {
        PoiMapActivity map = map();
        // The action bar's text opens the route list.
        RouteListActivity routes = Ui.click(map, R.id.actionbar_text);
        // Rows are added only once the routes have been planned.
        Ui.waitFor(() -> ((ViewGroup) routes.findViewById(R.id.list)).getChildCount() > 0);
        return routes;
    }

    @Test
    public void hotelAddressShowsItOnTheMapAndLeadsToItsRoutes() {
        PoiMapActivity map = map();
        List<String> titles = new ArrayList<String>();
        PoiFragment poi = (PoiFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        for (Marker marker : poi.getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        // The hotel's marker comes first and the device's position second.
        assertEquals("[三里屯快捷酒店, 当前位置]", titles.toString());

        RouteListActivity route = Ui.click(map, R.id.actionbar_text);
        // The route list receives the hotel's coordinates in its intent, not the device's.
        assertEquals(39.9361, route.getIntent().getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.4551, route.getIntent().getDoubleExtra("lng", 0), 1e-6);
        Ui.waitFor(() -> ((ViewGroup) route.findViewById(R.id.list)).getChildCount() > 0);
        assertTrue(Ui.texts(route.findViewById(R.id.to_add)).contains("三里屯快捷酒店"));
    }

    @Test
    public void aMapLeftForItsRoutesWhileLocatingLocatesOnceBack() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9085,116.4601,40");
        PoiMapActivity map = Ui.click(Hotels.open(Hotels.list(Ui.start("北京")), "三里屯快捷酒店"), R.id.addr);
        // Right after opening, locating is still under way, so the test leaves during it.
        assertEquals(View.VISIBLE, map.findViewById(R.id.loading_layout).getVisibility());
        // Opens the routes and returns at once.
        Ui.back(Ui.click(map, R.id.actionbar_text));
        Ui.waitFor(() -> map.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        PoiFragment poi = (PoiFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // Two markers, for the hotel and the current position, show that locating finished after
        // the return.
        assertEquals(2, poi.getMap().getMapScreenMarkers().size());
    }
}
