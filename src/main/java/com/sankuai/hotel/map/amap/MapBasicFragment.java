/*
 * Wraps an AMap SupportMapFragment. During onCreate it fetches the AMap instance once, hides the
 * zoom and my-location buttons, and registers itself as the map's click, load, marker, camera and
 * info-window handler. Each AMap callback is converted to this package's LatLng and forwarded to
 * whichever optional listener was set through the setters. The MapOperate methods all act on the
 * shared aMap field, which is only assigned once onCreate has run. On destroy, every marker and
 * overlay is cleared.
 */
package com.sankuai.hotel.map.amap;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.map.abstracts.MapOperate;
import com.sankuai.hotel.map.abstracts.OnMapClickListener;
import com.sankuai.hotel.map.abstracts.OnMapLoadedListener;
import com.sankuai.hotel.map.abstracts.OnMapLongClickListener;
import com.sankuai.hotel.map.abstracts.OnMapOperateListener;
import com.sankuai.hotel.map.abstracts.OnMarkerClickListener;

/**
 * 地图,基础类
 */
public class MapBasicFragment extends SupportMapFragment
        implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener
        , AMap.OnMapClickListener, AMap.InfoWindowAdapter, MapOperate {

    /**
     * Assigned by initMap during onCreate, so moveTo, zoomIn, zoomOut, clear and getZoomLevel must
     * only be called after that point.
     */
    protected AMap aMap;

    /**
     * Each listener is optional; when one is null its event is dropped, except for marker clicks,
     * which then fall back to toggling the info window.
     */
    private OnMapOperateListener onMapOperateListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    public void setOnMapOperateListener(OnMapOperateListener onMapOperateListener) {
        this.onMapOperateListener = onMapOperateListener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) {
        this.onMapLongClickListener = onMapLongClickListener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener onMapLoadedListener) {
        this.onMapLoadedListener = onMapLoadedListener;
    }

    public void setOnMarkerListener(OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public static final float DEFAULT_ROOM = 12f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMap();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * 地图初始化
     */
    protected void initMap() {
        // The guard keeps the first map instance and stops listeners from being registered twice
        // if initMap runs again.
        if (null == aMap) {
            aMap = getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            setMapListener();
        }
    }

    /**
     * 设置地图点击监听事件
     */
    protected void setMapListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // With a listener set, a marker click only reports its raw coordinates and no info window
        // is toggled.
        if (null != onMarkerClickListener) {
            onMarkerClickListener.onMarkerClick(marker.getPosition().latitude, marker.getPosition().longitude);
        } else {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        // Returning true marks the click as handled, so AMap's own default marker handling does
        // not run.
        return true;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        if (null != onMapClickListener) {
            // The AMap position is copied into this package's LatLng, whose constructor would
            // rescale any coordinate above 1e6.
            onMapClickListener.onMapClick(new com.sankuai.hotel.map.abstracts.LatLng(latLng.latitude, latLng.longitude));
        }
    }

    @Override
    public void onMapLoaded() {
        if (null != onMapLoadedListener) {
            onMapLoadedListener.OnMapLoaded();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // This fires repeatedly while the camera moves, whereas onCameraChangeFinish reports only
        // the final position.
        if (null != onMapOperateListener) {
            com.sankuai.hotel.map.abstracts.LatLng ll = new com.sankuai.hotel.map.abstracts.LatLng(cameraPosition.target.latitude,
                    cameraPosition.target.longitude);
            onMapOperateListener.onMapOperate(ll, cameraPosition.zoom);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (null != onMapOperateListener) {
            com.sankuai.hotel.map.abstracts.LatLng ll = new com.sankuai.hotel.map.abstracts.LatLng(cameraPosition.target.latitude,
                    cameraPosition.target.longitude);
            onMapOperateListener.onMapOperateFinished(ll, cameraPosition.zoom);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods leaves AMap's default info window in use.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void moveTo(com.sankuai.hotel.map.abstracts.LatLng latLng) {
        // changeLatLng pans while keeping the current zoom, whereas the two-argument overload sets
        // the position and the zoom together.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(transformLatLng(
                latLng.getLatitude(), latLng.getLongitude())));
    }

    @Override
    public void moveTo(com.sankuai.hotel.map.abstracts.LatLng latLng, float zoom) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(transformLatLng(
                latLng.getLatitude(), latLng.getLongitude()), zoom));
    }

    @Override
    public void zoomIn() {
        // moveCamera jumps one zoom level at once, with no animation.
        aMap.moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        aMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void clear() {
        aMap.clear();
    }


    /**
     * A hook for subclasses to convert coordinates before the camera moves; the base version
     * passes them through unchanged.
     */
    protected LatLng transformLatLng(Double la, Double ln) {
        LatLng result = new LatLng(la, ln);
        return result;
    }


    public float getZoomLevel() {
        return aMap.getCameraPosition().zoom;
    }

    /**
     * 获取当前屏幕能显示的最大范围(半径)
     * 单位：米
     */
    public float getRange() {
        // Half the screen width in pixels times meters per pixel, e.g. 1080 px at 2 m/px gives
        // 1080 meters.
        return AppConfig.sWidthPixels * aMap.getScalePerPixel() / 2;
    }
}
