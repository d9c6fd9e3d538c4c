package com.sankuai.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps.model.Marker;
import com.baidu.location.LocationClient;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.hotel.HotelDetailActivity;
import com.sankuai.hotel.hotel.HotelPagedItemFragment;
import com.sankuai.hotel.hotel.MainFlipperActivity;
import com.sankuai.hotel.map.route.PoiFragment;
import com.sankuai.hotel.map.route.PoiMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job: a hotel's address shows it on the map beside my position, and from there its routes. */
@RunWith(RobolectricTestRunner.class)
public class PoiMapJobTest {

    @After
    public void clearBaiduLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void hotelAddressShowsItOnTheMapAndLeadsToItsRoutes() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9085,116.4601,40");
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        MainFlipperActivity list = Robolectric.buildActivity(MainFlipperActivity.class,
                new HotelUri.Builder("hotel/list").toIntent()).setup().get();
        Ui.settle();
        ListView rows = ((HotelPagedItemFragment) list.getSupportFragmentManager().findFragmentById(R.id.listFragment)
                .getChildFragmentManager().findFragmentById(R.id.content)).getListView();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Activity detail = Robolectric.buildActivity(HotelDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Ui.settle();
        detail.findViewById(R.id.addr).performClick();

        Intent shown = shadowOf(detail).getNextStartedActivity();
        assertEquals(PoiMapActivity.class.getName(), shown.getComponent().getClassName());
        PoiMapActivity map = Robolectric.buildActivity(PoiMapActivity.class, shown).setup().get();
        // the location stand-in's collector waits up to 10 s for a Wi-Fi scan before it answers
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Ui.settle();
        assertEquals(View.GONE, map.findViewById(R.id.loading_layout).getVisibility());
        List<String> titles = new ArrayList<String>();
        PoiFragment poi = (PoiFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        for (Marker marker : poi.getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals("[三里屯快捷酒店, 当前位置]", titles.toString());

        map.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text).performClick();
        Intent routes = shadowOf(map).getNextStartedActivity();
        assertEquals(RouteListActivity.class.getName(), routes.getComponent().getClassName());
        assertEquals(39.9361, routes.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.4551, routes.getDoubleExtra("lng", 0), 1e-6);
        RouteListActivity route = Robolectric.buildActivity(RouteListActivity.class, routes).setup().get();
        Ui.settle();
        assertTrue(((ViewGroup) route.findViewById(R.id.list)).getChildCount() > 0);
        assertTrue(Ui.texts(route.findViewById(R.id.to_add)).contains("三里屯快捷酒店"));
    }
}
