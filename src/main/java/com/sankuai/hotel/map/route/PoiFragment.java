/*
 * Places destination and current-location markers on the map, each with its own icon, and lets
 * other items fall back to the base class's marker. After the base class adds a batch of markers,
 * showMarker zooms out. Every marker shares one title-only info window layout, and tapping a
 * marker toggles that window.
 */
package com.sankuai.hotel.map.route;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sankuai.hotel.R;
import com.sankuai.hotel.map.BasicMarkFragment;
import com.sankuai.hotel.map.abstracts.MtPoiItem;

import java.util.List;

public class PoiFragment extends BasicMarkFragment {

    /**
     * Type tag that addMark matches for the destination item; PoiMapActivity sets it on the point
     * it shows.
     */
    public static final String POI_TITLE = "poi";

    /**
     * Type tag that addMark matches for the device's current position.
     */
    public static final String LOCATE_TITLE = "locate";

    @Override
    protected void addMark(MtPoiItem poi, String tipContent) {
        LatLng latLng = new LatLng(poi.getLat(), poi.getLng());
        // TextUtils.equals accepts null, so an item with a null type reaches the base class's
        // addMark.
        if (TextUtils.equals(POI_TITLE, poi.getType())) {
            aMap.addMarker(new MarkerOptions().position(latLng).draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_search_position)).title(poi.getTitle()).snippet(tipContent));
        } else if (TextUtils.equals(LOCATE_TITLE, poi.getType())) {
            aMap.addMarker(new MarkerOptions().position(latLng).draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location)).title(poi.getTitle()).snippet(tipContent));
        } else {
            super.addMark(poi, tipContent);
        }
    }

    @Override
    public void showMarker(List<MtPoiItem> allMarks) {
        super.showMarker(allMarks);
        // Runs after the base class has added the whole list, so the zoom covers every new marker.
        zoomOut();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = null;
        if (TextUtils.equals(POI_TITLE, marker.getTitle())) {
        } else if (TextUtils.equals(LOCATE_TITLE, marker.getTitle())) {
        }

        // The title is read from the marker itself, which addMark set from the item's title.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_poi_map_item, null);
        ((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());
        return view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        // Returning true marks the click as handled, so the toggle above is the only response to
        // it.
        return true;
    }
}
