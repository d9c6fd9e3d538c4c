// Stand-in for the old AMap SDK's MapController: moves and zooms one MapView.
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public final class e {
    private final MapView view;

    e(MapView view) {
        this.view = view;
    }

    /** Distance in meters between two points (haversine). */
    public static float a(GeoPoint p1, GeoPoint p2) {
        double lat1 = Math.toRadians(p1.b() / 1e6), lat2 = Math.toRadians(p2.b() / 1e6);
        double dLat = lat2 - lat1, dLng = Math.toRadians((p2.a() - p1.a()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Centres the map on the point. */
    public void a(GeoPoint point) {
        view.moveTo(point, view.zoom);
    }

    /** Moves the map to the point. */
    public void b(GeoPoint point) {
        view.moveTo(point, view.zoom);
    }

    public boolean c() {
        return view.moveTo(view.center, view.zoom + 1);
    }

    public boolean d() {
        return view.moveTo(view.center, view.zoom - 1);
    }

    /** The largest zoom at which the spans (millionths of a degree) fit the view. */
    public void a(int latSpanE6, int lngSpanE6) {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM && (view.latitudeSpan(zoom) < latSpanE6 || view.longitudeSpan(zoom) < lngSpanE6)) {
            zoom--;
        }
        view.moveTo(view.center, zoom);
    }
}
