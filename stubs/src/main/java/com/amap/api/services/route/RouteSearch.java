// Stand-in for the AMap SDK's RouteSearch: answers from the two points it is given, with an
// L-shaped route (east or west along the start's latitude, then north or south), reported on the
// main thread; rCode 0 is success, 1 a query without both points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final String city;

        /**
         * Mode and night flag are dropped here, while the SDK sends them with the query.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Mode, waypoints, avoided areas and the avoided road are dropped here, while the SDK
         * routes by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    private static final double EARTH_RADIUS = 6378137;
    private static final float STATION_SPACING = 800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is not kept, while the SDK uses it to reach its route service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final FromAndTo ft = query.fromAndTo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(ft)) {
                    listener.onWalkRouteSearched(null, 1);
                    return;
                }
                List<WalkStep> steps = walkSteps(ft);
                WalkPath path = new WalkPath(total(ft), steps);
                listener.onWalkRouteSearched(new WalkRouteResult(ft.from, ft.to, Collections.singletonList(path)), 0);
            }
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final FromAndTo ft = query.fromAndTo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(ft)) {
                    listener.onDriveRouteSearched(null, 1);
                    return;
                }
                List<DriveStep> steps = new ArrayList<DriveStep>();
                for (WalkStep w : walkSteps(ft)) {
                    steps.add(new DriveStep(w.getRoad(), w.getAction(), w.getDistance()));
                }
                DrivePath path = new DrivePath(total(ft), steps);
                listener.onDriveRouteSearched(new DriveRouteResult(ft.from, ft.to, Collections.singletonList(path)), 0);
            }
        });
    }

    /** Walks the first leg, rides the second; the ride stops every STATION_SPACING meters. */
    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        final FromAndTo ft = query.fromAndTo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(ft)) {
                    listener.onBusRouteSearched(null, 1);
                    return;
                }
                List<WalkStep> legs = walkSteps(ft);
                List<BusPath> paths = new ArrayList<BusPath>();
                if (!legs.isEmpty()) {
                    WalkStep ride = legs.get(legs.size() - 1);
                    RouteBusWalkItem walk = legs.size() > 1
                            ? new RouteBusWalkItem(Collections.singletonList(legs.get(0))) : null;
                    String first = query.city + ride.getOrientation() + "起点站";
                    String last = query.city + ride.getOrientation() + "终点站";
                    int stations = Math.max(1, Math.round(ride.getDistance() / STATION_SPACING));
                    RouteBusLineItem line = new RouteBusLineItem(ride.getOrientation() + "线(" + first + "-" + last + ")",
                            stations - 1, new BusStationItem(first), new BusStationItem(last));
                    paths.add(new BusPath(total(ft), Collections.singletonList(new BusStep(walk, line))));
                }
                listener.onBusRouteSearched(new BusRouteResult(ft.from, ft.to, paths), 0);
            }
        });
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.from != null && ft.to != null;
    }

    private static float total(FromAndTo ft) {
        float sum = 0;
        for (WalkStep step : walkSteps(ft)) {
            sum += step.getDistance();
        }
        return sum;
    }

    /** The legs of the L, leaving out one of no length. */
    private static List<WalkStep> walkSteps(FromAndTo ft) {
        List<WalkStep> steps = new ArrayList<WalkStep>();
        double lat0 = Math.toRadians(ft.from.getLatitude());
        double dLng = ft.to.getLongitude() - ft.from.getLongitude();
        double dLat = ft.to.getLatitude() - ft.from.getLatitude();
        float eastWest = (float) (Math.abs(Math.toRadians(dLng)) * EARTH_RADIUS * Math.cos(lat0));
        float northSouth = (float) (Math.abs(Math.toRadians(dLat)) * EARTH_RADIUS);
        if (eastWest >= 1) {
            steps.add(new WalkStep("", "直行", dLng > 0 ? "东" : "西", eastWest));
        }
        if (northSouth >= 1) {
            boolean left = (dLng >= 0) == (dLat > 0);
            steps.add(new WalkStep("", steps.isEmpty() ? "直行" : left ? "左转" : "右转", dLat > 0 ? "北" : "南", northSouth));
        }
        return steps;
    }
}
