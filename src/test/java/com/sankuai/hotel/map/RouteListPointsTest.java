/*
 * Robolectric tests of two actions on a hotel's route list. The first chooses a start point by
 * tapping a map, then checks that the routes are replanned from it and that a route starts there.
 * The second opens the in-app map at the hotel. Once mapApp has registered map apps with
 * Robolectric's package manager, it checks the chooser dialog, the geo intent and that the chosen
 * app is remembered. tap sends a touch down and up at one spot.
 */
package com.sankuai.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.services.core.LatLonPoint;
import com.baidu.location.LocationClient;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of a hotel's route list: a start point picked on the map, and the hotel shown on a map. */
@RunWith(RobolectricTestRunner.class)
public class RouteListPointsTest {

    @After
    public void clearBaiduLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void startPointPickedOnTheMapPlansTheRouteFromIt() {
        RouteListActivity routes = PoiMapJobTest.routes();
        ViewGroup list = (ViewGroup) routes.findViewById(R.id.list);
        // A snapshot of the rows from the device's position, used to tell when they have been
        // replaced.
        String fromHere = Ui.texts(list);
        routes.findViewById(R.id.from_addlayout).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items);
        // The dialog's second item, at position 1, opens SelectPointActivity.
        items.performItemClick(null, 1, 1);
        SelectPointActivity select = Ui.next(routes);
        // The map fragment and its view are attached after the screen starts, so the test waits
        // before touching them.
        Ui.waitFor(() -> select.getSupportFragmentManager().findFragmentById(R.id.framelayout) != null
                && select.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView() != null);
        View map = select.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
        tap(map, 100, 100); // puts a marker there
        tap(map, 100, 100); // chooses it
        // Choosing the point finishes the screen with RESULT_OK, and the result carries lat and
        // lng extras.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent point = shadowOf(select).getResultIntent();

        // the routes from there replace those from my position
        Ui.waitFor(() -> !Ui.texts(list).isEmpty() && !Ui.texts(list).equals(fromHere));
        // The start label now reads route_choose_position instead of the device's position.
        assertEquals(routes.getString(R.string.route_choose_position),
                ((TextView) routes.findViewById(R.id.from_add)).getText().toString());
        list.getChildAt(0).performClick();
        // The route opened from the first row takes the picked point as its start parcelable.
        LatLonPoint start = Ui.waitForStarted(routes).getParcelableExtra("start");
        assertEquals(point.getDoubleExtra("lat", 0), start.getLatitude(), 1e-9);
        assertEquals(point.getDoubleExtra("lng", 0), start.getLongitude(), 1e-9);
    }

    @Test
    public void mapActionOpensTheInAppMapOrAChosenMapApp() {
        RouteListActivity routes = PoiMapJobTest.routes();
        MtMapActivity shown = Ui.click(routes, R.id.changemap);
        // The fragment, its map and the hotel's marker each appear later, so all three are waited
        // for.
        Ui.waitFor(() -> shown.getSupportFragmentManager().findFragmentById(R.id.framelayout) != null
                && ((SupportMapFragment) shown.getSupportFragmentManager().findFragmentById(R.id.framelayout)).getMap() != null
                && ((SupportMapFragment) shown.getSupportFragmentManager().findFragmentById(R.id.framelayout)).getMap().getMapScreenMarkers().size() > 0);
        AMap map = ((SupportMapFragment) shown.getSupportFragmentManager().findFragmentById(R.id.framelayout)).getMap();
        // The map holds just the hotel's marker, and the camera is centred on it.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(39.9361, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(116.4551, map.getCameraPosition().target.longitude, 1e-9);

        // With two apps able to view geo URIs, the action button shows a chooser instead of the
        // in-app map.
        mapApp("com.google.android.apps.maps");
        mapApp("org.example.maps");
        routes.findViewById(R.id.changemap).performClick();
        ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items);
        // The chooser lists the two apps plus one more row.
        assertEquals(2 + 1, apps.getAdapter().getCount()); // and the "remember" row
        // Index 2 is the row after the two apps; clicking its view sets the choice to be
        // remembered.
        apps.getAdapter().getView(2, null, apps).performClick();
        // Reads the second app's package before clicking it, to compare with the started intent.
        String chosen = ((ResolveInfo) apps.getItemAtPosition(1)).activityInfo.packageName;
        apps.performItemClick(null, 1, 1);
        Intent geo = shadowOf(routes).getNextStartedActivity();
        // The geo URI carries the hotel's coordinates twice, with its name as the label, and the
        // intent is limited to the chosen app's package.
        assertEquals("geo:39.9361,116.4551?q=39.9361,116.4551(三里屯快捷酒店)", geo.getDataString());
        assertEquals(chosen, geo.getPackage());

        routes.findViewById(R.id.changemap).performClick(); // the remembered app opens at once
        // No dialog needs a click here, since the next started intent already targets the chosen
        // app.
        assertEquals(chosen, shadowOf(routes).getNextStartedActivity().getPackage());
    }

    /**
     * Registers a component that answers ACTION_VIEW intents in the default category with a geo
     * scheme, so that geo intents resolve to it. The class name is only a name in a component; no
     * such class exists.
     */
    private static void mapApp(String pkg) {
        ComponentName app = new ComponentName(pkg, pkg + ".MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, geo);
    }

    private static void tap(View view, float x, float y) {
        // Down and up share the time and spot, with no move between them, so the map sees a tap
        // rather than a drag. The coordinates are relative to the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
