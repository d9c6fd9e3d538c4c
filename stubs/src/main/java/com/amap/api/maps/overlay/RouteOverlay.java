// Stand-in for the AMap SDK's route overlays: marks a path's start and end on the map.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    private final AMap map;
    private final LatLng start;
    private final LatLng end;
    private final List<Marker> added = new ArrayList<Marker>();

    public RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /**
     * Adds only a start and an end marker, while the SDK's overlays also draw the route line.
     */
    public void addToMap() {
        added.add(map.addMarker(new MarkerOptions().position(start).title("起点")));
        added.add(map.addMarker(new MarkerOptions().position(end).title("终点")));
    }

    public void removeFromMap() {
        for (Marker marker : added) {
            marker.destroy();
        }
        added.clear();
    }

    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }
}
