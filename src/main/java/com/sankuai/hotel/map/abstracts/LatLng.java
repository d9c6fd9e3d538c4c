/*
 * Holds a latitude/longitude pair in degrees, built from plain degrees, values scaled by one
 * million, or a "lat,lng" string; toString and parse round-trip it through that comma-separated
 * text.
 */
package com.sankuai.hotel.map.abstracts;

import android.text.TextUtils;

import java.util.Locale;

/**
 * LatLng点
 */
public class LatLng {
    /**
     * 经纬度
     */
    private double latitude;
    private double longitude;


    public LatLng(double latitude, double longitude) {
        // Values above 1e6 are read as millionths of a degree, e.g. 39904200 becomes 39.9042;
        // negative inputs are never rescaled.
        this.longitude = longitude > 1e6 ? longitude / 1e6 : longitude;
        this.latitude = latitude > 1e6 ? latitude / 1e6 : latitude;
    }

    public LatLng(String latlng) {
        // A null or empty string leaves both fields at 0.0; otherwise the text must be "lat,lng"
        // with at least two parts.
        if (!TextUtils.isEmpty(latlng)) {
            String[] xy = latlng.split(",");
            this.latitude = Double.valueOf(xy[0]);
            this.longitude = Double.valueOf(xy[1]);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLatitudeE6() {
        // Degrees are scaled up and truncated, e.g. 39.9042 gives 39904200.
        return latitude < 1e6 ? (int) (latitude * 1e6) : (int) latitude;
    }

    public int getLongitudeE6() {
        return longitude < 1e6 ? (int) (longitude * 1e6) : (int) longitude;
    }


    @Override
    public String toString() {
        // Locale.US keeps a dot as the decimal separator so the comma split in parse stays
        // unambiguous; %f keeps six decimals.
        return String.format(Locale.US, "%f,%f", latitude, longitude);
    }

    /**
     * 解析字符串
     */
    public static Double[] parse(LatLng latLng) {
        String str = parse2String(latLng);
        String[] latA = str.split(",");
        return new Double[]{Double.valueOf(latA[0]), Double.valueOf(latA[1])};
    }

    /**
     * 序列化为字符串
     */
    public static String parse2String(LatLng latLng) {
        return latLng.toString();
    }
}
