// Stand-in for the AMap SDK's AMap: holds the markers and the camera (Web Mercator) of one map.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    static final double TILE = 256;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    int width = 480, height = 800;

    OnMarkerClickListener onMarkerClickListener;
    OnMapLoadedListener onMapLoadedListener;
    OnCameraChangeListener onCameraChangeListener;
    OnMapClickListener onMapClickListener;
    InfoWindowAdapter infoWindowAdapter;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    /**
     * Returns every marker added since the last clear, wherever it lies and whether or not the
     * view has been laid out, unlike the AMap SDK, which lists only the markers inside the current
     * screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        update.applyTo(this);
    }

    /**
     * The update is applied at once within this call, with no animation, unlike the AMap SDK,
     * which moves the camera over time.
     */
    public void animateCamera(CameraUpdate update) {
        update.applyTo(this);
    }

    /** Meters that one pixel covers at the centre's latitude. */
    public float getScalePerPixel() {
        return (float) (2 * Math.PI * 6378137 * Math.cos(Math.toRadians(camera.target.latitude))
                / (TILE * Math.pow(2, camera.zoom)));
    }

    void setCamera(LatLng target, float zoom) {
        camera = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** Pixel of a point in the whole world's image at the zoom. */
    static double[] worldPixel(LatLng p, double zoom) {
        double size = TILE * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[] {(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    /** Where the point shows on the map's view. */
    public float[] toScreen(LatLng p) {
        double[] c = worldPixel(camera.target, camera.zoom);
        double[] q = worldPixel(p, camera.zoom);
        return new float[] {(float) (q[0] - c[0] + width / 2.0), (float) (q[1] - c[1] + height / 2.0)};
    }

    /** The point under a pixel of the map's view. */
    public LatLng fromScreen(float x, float y) {
        double size = TILE * Math.pow(2, camera.zoom);
        double[] c = worldPixel(camera.target, camera.zoom);
        double wx = c[0] + x - width / 2.0, wy = c[1] + y - height / 2.0;
        double lng = wx / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(lat, lng);
    }

    /** A tap on the view: the topmost marker within its icon's reach, else the map itself. */
    void onTap(float x, float y, int reach) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            float[] s = toScreen(marker.getPosition());
            if (Math.abs(s[0] - x) <= reach && y <= s[1] && s[1] - y <= 2 * reach) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void onLaidOut(int w, int h) {
        width = w;
        height = h;
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }
}
