// Stand-in for the old AMap SDK's projection between a MapView's pixels and points (Web Mercator).
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public final class Projection {
    private final MapView view;

    Projection(MapView view) {
        this.view = view;
    }

    static double[] world(GeoPoint p, int zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(p.b() / 1e6));
        return new double[] {(p.a() / 1e6 + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    /** The point under a pixel. */
    public GeoPoint a(int x, int y) {
        double size = 256 * Math.pow(2, view.zoom);
        double[] c = world(view.center, view.zoom);
        double wx = c[0] + x - view.getWidth() / 2.0, wy = c[1] + y - view.getHeight() / 2.0;
        double lng = wx / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
    }

    /** The pixel of a point, written into out when it is given. */
    public Point a(GeoPoint point, Point out) {
        double[] c = world(view.center, view.zoom);
        double[] q = world(point, view.zoom);
        Point p = out != null ? out : new Point();
        p.set((int) Math.round(q[0] - c[0] + view.getWidth() / 2.0), (int) Math.round(q[1] - c[1] + view.getHeight() / 2.0));
        return p;
    }
}
