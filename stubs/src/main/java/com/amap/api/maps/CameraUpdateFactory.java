// Stand-in for the AMap SDK's CameraUpdateFactory: camera changes that an AMap applies.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            void applyTo(AMap map) {
                map.setCamera(latLng, map.getCameraPosition().zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            void applyTo(AMap map) {
                map.setCamera(latLng, zoom);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            void applyTo(AMap map) {
                map.setCamera(map.getCameraPosition().target, map.getCameraPosition().zoom + amount);
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            void applyTo(AMap map) {
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                double[] sw = AMap.worldPixel(bounds.southwest, 0);
                double[] ne = AMap.worldPixel(bounds.northeast, 0);
                double spanX = Math.max(Math.abs(ne[0] - sw[0]), 1e-9);
                double spanY = Math.max(Math.abs(ne[1] - sw[1]), 1e-9);
                double zoomX = Math.log(Math.max(1, map.width - 2 * padding) / spanX) / Math.log(2);
                double zoomY = Math.log(Math.max(1, map.height - 2 * padding) / spanY) / Math.log(2);
                map.setCamera(center, (float) Math.floor(Math.min(zoomX, zoomY)));
            }
        };
    }
}
