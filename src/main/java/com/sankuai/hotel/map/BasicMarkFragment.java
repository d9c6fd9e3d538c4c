/*
 * Draws a list of points of interest as AMap markers and tracks one selected marker. showMarker
 * adds the items to poiItems, frames the camera on them (a fixed zoom for one point, the bounding
 * box for several) and adds one marker per item whose snippet holds its index as a string. A
 * marker click parses that index back to look up the item, rebuilds the previous and new markers
 * with views from getMarker and remembers the new one in lastMarker, and clearSelected undoes the
 * selection. Subclasses supply the marker views through getMarker and updateMarkView, which return
 * null and do nothing here.
 */
package com.sankuai.hotel.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MarkerShow;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.abstracts.OnMarkerClickListener;
import com.sankuai.hotel.map.amap.MapBasicFragment;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicMarkFragment extends MapBasicFragment implements MarkerShow, OnMarkerClickListener {

    /**
     * Zoom level used when exactly one point is shown.
     */
    private static final float ONE_MARK_ROOM = 15f;
    /**
     * Looked up by the index parsed from a marker's snippet.
     */
    protected List<MtPoiItem> poiItems = new ArrayList<MtPoiItem>();
    /**
     * Currently selected marker or null; it becomes a new object on each selection because
     * updateMarker destroys and re-adds the marker.
     */
    private Marker lastMarker;
    /**
     * Index of the last clicked marker, parsed from its snippet.
     */
    protected int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnMarkerListener(this);
    }

    @Override
    public void showMarker(List<MtPoiItem> pois) {
        clearPoiMarker();
        if (!CollectionUtils.isEmpty(pois)) {
            poiItems.addAll(pois);
            if (pois.size() == 1) {
                moveTo(new LatLng(pois.get(0).getLat(), pois.get(0).getLng()), ONE_MARK_ROOM);
            } else {
                // 定义地图显示的范围
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (MtPoiItem item : pois) {
                    builder.include(transformLatLng(item.getLat(), item.getLng()));
                }
                // Padding 0 fits the bounds to the edges of the map view.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
            }

            // The loop index becomes each marker's snippet, so the third item gets "2".
            int len = pois.size();
            for (int i = 0; i < len; i++) {
                // 把POI添加到地图上
                addMark(pois.get(i), String.valueOf(i));
            }
        }
    }

    /**
     * @param item point item 地图坐标
     * @param sni  marker 在列表中的序号
     */
    protected void addMark(MtPoiItem item, String sni) {
        com.amap.api.maps.model.LatLng point = new com.amap.api.maps.model.LatLng(item.getLat(), item.getLng());
        aMap.addMarker(new MarkerOptions().position(point).draggable(false).icon(BitmapDescriptorFactory.fromView(getMarker(item))).snippet(sni));
    }

    /**
     * @param item 地图的坐标
     */
    protected View getMarker(MtPoiItem item) {
        return null;
    }

    @Override
    public void clearMarker(List<MtPoiItem> pois) {

    }

    @Override
    public void clear() {
        super.clear();
        lastMarker = null;
        poiItems.clear();
    }

    protected void clearPoiMarker() {
    }

    protected void updateMarkView(View view, View lastView) {

    }

    /**
     * Destroys the given marker and adds a new one at the same position with the new view and
     * index; callers must keep the returned marker because the old one is gone.
     */
    private Marker updateMarker(Marker mMarker, View view, long index) {
        com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude);
        mMarker.destroy();
        return aMap.addMarker(new MarkerOptions().position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromView(view)).snippet(String.valueOf(index)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean result;
        if (marker == null) {
            result = super.onMarkerClick(marker);
        } else {
            // The snippet holds the list index, so "2" selects poiItems.get(2).
            position = Integer.parseInt(marker.getSnippet());
            if (lastMarker != null) {
                // Clicking the already selected marker leaves both markers unchanged.
                if (TextUtils.equals(marker.getSnippet(), lastMarker.getSnippet())) {
                } else {
                    int lastPosition = Integer.parseInt(lastMarker.getSnippet());
                    MtPoiItem lastPoiItem = poiItems.get(lastPosition);
                    View lastView = getMarker(lastPoiItem);
                    View view = getMarker(poiItems.get(position));
                    updateMarkView(view, lastView);
                    updateMarker(lastMarker, lastView, lastPosition);
                    lastMarker = updateMarker(marker, view, position);
                }
            } else {
                View view = getMarker(poiItems.get(position));
                updateMarkView(view, null);
                lastMarker = updateMarker(marker, view, position);
            }

            // The parent handler receives the current selected marker, which replaces the clicked
            // one when a new selection was made.
            result = super.onMarkerClick(lastMarker);
        }
        return result;
    }

    public void clearSelected() {
        if (lastMarker != null) {
            int lastPosition = Integer.parseInt(lastMarker.getSnippet());
            MtPoiItem lastPoiItem = poiItems.get(lastPosition);
            View lastView = getMarker(lastPoiItem);
            // The view is deselected before the old marker is rebuilt so the marker is drawn from
            // the unselected view.
            lastView.setSelected(false);
            updateMarker(lastMarker, lastView, lastPosition);
            lastMarker = null;
        }
    }

    @Override
    public void onMarkerClick(double lat, double lon) {
        // Pans to the point without changing the zoom.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(transformLatLng(lat, lon)));
    }
}
