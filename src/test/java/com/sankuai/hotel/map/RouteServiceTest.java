/*
 * Unit tests of RouteService's static conversions. getList turns a route search's paths into
 * RouteBean rows with a road text and a length text, and getSegMentList splits a bus path into
 * walk and ride segments. The search result and path objects are built directly, with chosen
 * distances, so each expected text can be traced from them.
 */
package com.sankuai.hotel.map;

import static org.junit.Assert.assertEquals;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStationItem;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.sankuai.hotel.map.route.RouteBean;
import com.sankuai.hotel.map.route.RouteService;
import com.sankuai.hotel.map.route.segment.MtBusSegMent;
import com.sankuai.hotel.map.route.segment.MtSegMent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules that turn a route search's paths into the route list's rows and segments. */
@RunWith(RobolectricTestRunner.class)
public class RouteServiceTest {

    @Test
    public void busRowJoinsTheRiddenLinesAndSegmentsCountStops() {
        BusStep walk = new BusStep(new RouteBusWalkItem(Arrays.asList(
                new WalkStep("", "直行", "东", 120.7f), new WalkStep("", "左转", "北", 80.6f))), null);
        BusStep ride1 = new BusStep(null, new RouteBusLineItem("5路(西站-东站)", 3,
                new BusStationItem("甲"), new BusStationItem("乙")));
        BusStep ride2 = new BusStep(null, new RouteBusLineItem("10路(南站-北站)", 0,
                new BusStationItem("丙"), new BusStationItem("丁")));
        // The whole path is 1534 m long.
        BusPath path = new BusPath(1534f, Arrays.asList(walk, ride1, ride2));

        RouteBean row = RouteService.getList(new BusRouteResult(null, null, Collections.singletonList(path))).get(0);
        // Each line name is cut before its parenthesis, and the ridden lines are joined with →.
        assertEquals("5路→10路", row.getRoad());
        // 1534 m becomes 1.5km, one decimal in kilometres.
        assertEquals("1.5km", row.getLength());

        List<MtSegMent> segments = RouteService.getSegMentList(path);
        // One segment per step: the walk, then the two rides.
        assertEquals(3, segments.size());
        // The walk's steps sum to 120.7 + 80.6 = 201.3 m, shown as 201.
        assertEquals(201, segments.get(0).getLength());
        MtBusSegMent bus = (MtBusSegMent) segments.get(1);
        assertEquals("5路", bus.getLineName());
        // The last station is taken from the text after the dash inside the parentheses.
        assertEquals("东站", bus.getLastStationName());
        assertEquals("甲", bus.getOnStationName());
        // A line item given 3 passed stops yields 4 stops.
        assertEquals(4, bus.getStopNum());
    }

    @Test
    public void driveRowNamesTheTwoLongestRoadsAndKeepsMetresUpTo1000() {
        // Two steps on one road (600 + 700 = 1300 m) and one on another (300 m).
        DrivePath path = new DrivePath(1000f, Arrays.asList(new DriveStep("长安街", "直行", 600),
                new DriveStep("长安街", "直行", 700), new DriveStep("二环", "右转", 300)));
        RouteBean row = RouteService.getList(new DriveRouteResult(null, null, Collections.singletonList(path))).get(0);
        // The longer road, 长安街 at 1300 m, comes first; the two names are joined with 和 after 经过.
        assertEquals("经过长安街和二环", row.getRoad());
        // Exactly 1000 m still shows in metres.
        assertEquals("1000m", row.getLength());
    }

    @Test
    public void walkRowWithoutRoadNamesFallsBackToItsLabel() {
        WalkPath path = new WalkPath(999.9f, Collections.singletonList(new WalkStep("", "直行", "东", 999.9f)));
        RouteBean row = RouteService.getList(new WalkRouteResult(null, null, Collections.singletonList(path))).get(0);
        // Steps whose road names are empty leave the row with the 步行路线 label.
        assertEquals("步行路线", row.getRoad());
        // 999.9 m shows as 999m, so the fraction is dropped rather than rounded up.
        assertEquals("999m", row.getLength());
    }
}
