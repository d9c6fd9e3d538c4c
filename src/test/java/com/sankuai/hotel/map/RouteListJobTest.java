package com.sankuai.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.sankuai.hotel.R;
import com.sankuai.hotel.controller.LocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendStub;

/** Job: a route from my position to a hotel, on foot and by car, and one opened on the map. */
@RunWith(RobolectricTestRunner.class)
public class RouteListJobTest {

    static {
        BackendStub.start();
    }

    @Test
    public void listsRoutesPerModeAndOpensOneOnTheMap() {
        Location here = new Location("gps");
        here.setLatitude(39.90);
        here.setLongitude(116.39);
        LocationStore.setLocation(here);
        MapCached.getInstance(RuntimeEnvironment.getApplication()).setRouteMode(RouteListActivity.WALK_ROUTE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class)
                .putExtra("lat", 39.92).putExtra("lng", 116.42).putExtra("name", "酒店");

        RouteListActivity activity = Robolectric.buildActivity(RouteListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.list);
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.error_pop).getVisibility());

        RadioGroup tabs = (RadioGroup) activity.getSupportActionBar().getCustomView().findViewById(R.id.group);
        tabs.check(R.id.drive);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RouteListActivity.DRIVE_ROUTE, next.getIntExtra("type", 0));
        assertTrue(next.getParcelableExtra("path") != null);
    }
}
