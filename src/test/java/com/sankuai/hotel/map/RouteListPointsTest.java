package com.sankuai.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.services.core.LatLonPoint;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.controller.LocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/** Jobs of the route list: a start point picked on the map, and the hotel shown on a map. */
@RunWith(RobolectricTestRunner.class)
public class RouteListPointsTest {

    private RouteListActivity routeList() {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        Location here = new Location("gps");
        here.setLatitude(39.90);
        here.setLongitude(116.39);
        LocationStore.setLocation(here);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class)
                .putExtra("lat", 39.9361).putExtra("lng", 116.4551).putExtra("name", "三里屯快捷酒店");
        RouteListActivity activity = Robolectric.buildActivity(RouteListActivity.class, intent).setup().get();
        Ui.settle();
        return activity;
    }

    @Test
    public void startPointPickedOnTheMapPlansTheRouteFromIt() {
        RouteListActivity routes = routeList();
        routes.findViewById(R.id.from_addlayout).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items);
        items.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(routes).getNextStartedActivityForResult();
        assertEquals(SelectPointActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelectPointActivity select = Robolectric.buildActivity(SelectPointActivity.class, pick.intent).setup().get();
        Ui.settle();
        View map = select.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
        tap(map, 100, 100); // puts a marker there
        tap(map, 100, 100); // chooses it
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent point = shadowOf(select).getResultIntent();

        shadowOf(routes).receiveResult(pick.intent, Activity.RESULT_OK, point);
        Ui.settle();
        assertEquals(routes.getString(R.string.route_choose_position),
                ((TextView) routes.findViewById(R.id.from_add)).getText().toString());
        ((ViewGroup) routes.findViewById(R.id.list)).getChildAt(0).performClick();
        LatLonPoint start = shadowOf(routes).getNextStartedActivity().getParcelableExtra("start");
        assertEquals(point.getDoubleExtra("lat", 0), start.getLatitude(), 1e-9);
        assertEquals(point.getDoubleExtra("lng", 0), start.getLongitude(), 1e-9);
    }

    @Test
    public void mapActionOpensTheInAppMapOrAChosenMapApp() {
        RouteListActivity routes = routeList();
        routes.findViewById(R.id.changemap).performClick();
        Intent inApp = shadowOf(routes).getNextStartedActivity();
        assertEquals(MtMapActivity.class.getName(), inApp.getComponent().getClassName());
        MtMapActivity shown = Robolectric.buildActivity(MtMapActivity.class, inApp).setup().get();
        Ui.settle();
        AMap map = ((SupportMapFragment) shown.getSupportFragmentManager().findFragmentById(R.id.framelayout)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(39.9361, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(116.4551, map.getCameraPosition().target.longitude, 1e-9);

        mapApp("com.google.android.apps.maps");
        mapApp("org.example.maps");
        routes.findViewById(R.id.changemap).performClick();
        ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items);
        assertEquals(2 + 1, apps.getAdapter().getCount()); // and the "remember" row
        apps.getAdapter().getView(2, null, apps).performClick();
        String chosen = ((ResolveInfo) apps.getItemAtPosition(1)).activityInfo.packageName;
        apps.performItemClick(null, 1, 1);
        Intent geo = shadowOf(routes).getNextStartedActivity();
        assertEquals("geo:39.9361,116.4551?q=39.9361,116.4551(三里屯快捷酒店)", geo.getDataString());
        assertEquals(chosen, geo.getPackage());

        routes.findViewById(R.id.changemap).performClick(); // the remembered app opens at once
        assertEquals(chosen, shadowOf(routes).getNextStartedActivity().getPackage());
    }

    private static void mapApp(String pkg) {
        ComponentName app = new ComponentName(pkg, pkg + ".MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, geo);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
