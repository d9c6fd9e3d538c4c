/*
 * Hosts a map in an embedded activity tab and turns touches on it into overridable hooks.
 * onCreateView inflates the layout, sets up the TabHost and adds one tab whose content is
 * ShowMapActivity. onViewCreated then takes the MapView out of that tab's view, so it depends on
 * onCreateView having run first. Touches on the map pass through a GestureDetector whose listener
 * calls onMapViewTap, onMapLongClick and onMapMoving, and the fragment passes itself to mapView.a
 * as the q for onMapMoveFinish.
 */
package com.sankuai.hotel.map.amap;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.e;
import com.amap.mapapi.map.q;
import com.sankuai.hotel.R;
import com.sankuai.hotel.map.abstracts.LatLng;

public class SupportMapFragment extends LocalActivityManagerFragment implements q {

    MapView mapView;
    GestureDetector gestureDetector;
    private TabHost tabHost;

    public e getController() {
        return mapView.g();
    }

    public LatLng getMapCenter() {
        GeoPoint center = mapView.f();
        return new LatLng(center.b(), center.a());
    }

    public MapView getMapView() {
        return mapView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amap_support_fragment, container, false);
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // TabHost needs setup with a LocalActivityManager before a tab whose content is an Intent
        // can be added; without it addTab throws.
        tabHost.setup(getLocalActivityManager());
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("abstracts").setIndicator("abstracts").setContent(new Intent(getActivity(), ShowMapActivity.class));
        tabHost.addTab(tabSpec);
        return view;
    }

    protected void onMapLongClick(GeoPoint point) {
    }

    @Override
    public void onMapMoveFinish() {
    }

    protected void onMapMoving(float x, float y) {
    }

    protected void onMapViewTap() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mapView stays null until this line runs, which is why onLongPress checks it.
        mapView = (MapView) tabHost.getCurrentView().findViewById(R.id.mapview);
        gestureDetector = new GestureDetector(this.mapOnGestureListener);
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchView, MotionEvent event) {
                // SimpleOnGestureListener handlers return false unless overridden, so this usually
                // returns false and the MapView still handles the touch itself, such as panning.
                return gestureDetector.onTouchEvent(event);
            }
        });
        mapView.a(this);
    }

    public void zoomIn() {
        getController().c();
    }

    public void zoomOut() {
        getController().d();
    }

    private GestureDetector.SimpleOnGestureListener mapOnGestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    // This fires on every finger down, including the start of a scroll or long
                    // press, not only on taps.
                    onMapViewTap();
                    return super.onDown(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    if (mapView != null) {
                        // The touch position in view pixels is turned into a map GeoPoint through
                        // mapView.n().a.
                        GeoPoint geopoint = mapView.n().a(x, y);
                        onMapLongClick(geopoint);
                    }
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Only the current finger position of e2 is passed on, not the scroll
                    // distances.
                    onMapMoving(e2.getX(), e2.getY());
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            };
}
