// Stand-in for the old AMap SDK's GeoPoint: a point in millionths of a degree (a() longitude, b() latitude).
package com.amap.mapapi.core;

public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int a() {
        return longitudeE6;
    }

    public int b() {
        return latitudeE6;
    }

    @Override
    public String toString() {
        return latitudeE6 + "," + longitudeE6;
    }
}
