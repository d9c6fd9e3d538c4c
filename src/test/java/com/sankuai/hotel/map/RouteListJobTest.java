/*
 * A Robolectric test that reaches a hotel's route list through PoiMapJobTest.routes and checks the
 * rows under each mode tab. It then opens the single drive route and checks that its detail screen
 * shows the same road and length as the row it came from.
 */
package com.sankuai.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a hotel's routes from my position, on foot and by car, and one of them opened on its map. */
@RunWith(RobolectricTestRunner.class)
public class RouteListJobTest {

    @After
    public void clearBaiduLocation() {
        // PoiMapJobTest.routes sets this JVM-wide location property, so it is cleared after each
        // test.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void listsRoutesPerModeAndOpensOne() {
        // Returns once the list has rows for the first tab.
        RouteListActivity routes = PoiMapJobTest.routes();
        ViewGroup list = (ViewGroup) routes.findViewById(R.id.list);
        assertEquals(View.GONE, routes.findViewById(R.id.error_pop).getVisibility());

        RadioGroup tabs = (RadioGroup) routes.getSupportActionBar().getCustomView().findViewById(R.id.group);
        // by bus first, then on foot, then by car
        assertTrue(Ui.texts(list), Ui.texts(list).contains("北线"));
        tabs.check(R.id.walk);
        // Switching tabs replans, so each new mode's rows are waited for.
        Ui.waitFor(() -> Ui.texts(list).contains("步行路线"));
        tabs.check(R.id.drive);
        Ui.waitFor(() -> Ui.texts(list).contains("经过"));
        // The drive tab shows exactly one route.
        assertEquals(1, list.getChildCount());
        String row = Ui.texts(list.getChildAt(0));

        list.getChildAt(0).performClick();
        RouteActivity route = Ui.next(routes);
        assertTrue(!route.isFinishing());
        // The detail's road and length, joined with " | ", must appear in that form inside the
        // row's text.
        String shown = ((TextView) route.findViewById(R.id.road)).getText() + " | "
                + ((TextView) route.findViewById(R.id.length)).getText() + " | ";
        assertTrue(shown + " / " + row, row.contains(shown));
    }
}
