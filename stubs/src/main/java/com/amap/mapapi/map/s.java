// Stand-in for the old AMap SDK's Overlay: draws on a MapView and may take its taps.
package com.amap.mapapi.map;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;

public class s {
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        draw(canvas, mapView, shadow);
        return false;
    }
}
