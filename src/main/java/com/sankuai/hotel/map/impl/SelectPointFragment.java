/*
 * Map screen for picking a point. It opens centered on the lat/lng stored in its arguments at zoom
 * 11. Each map tap replaces every marker with a single labelled marker at the tapped spot. Tapping
 * that marker passes its coordinates to the hosting activity, which onAttach requires to implement
 * OnMarkerClickListener. Because the fragment registers itself as the base class's marker
 * listener, the base info-window toggle never runs here.
 */
package com.sankuai.hotel.map.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.OnMarkerClickListener;
import com.sankuai.hotel.map.amap.MapBasicFragment;

/**
 * 地图选点界面
 */
public class SelectPointFragment extends MapBasicFragment implements OnMarkerClickListener {

    private OnMarkerClickListener mCallbacks;

    public static final String LAT = "lat";
    public static final String LNG = "lng";

    public static final int ZOOM_LEVEL_DEFAULT = 11;

    /**
     * Create instances through this factory; onViewCreated reads LAT and LNG from the arguments
     * bundle it sets.
     */
    public static SelectPointFragment newInstance(double lat, double lng) {
        SelectPointFragment selectPointFragment = new SelectPointFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble(LAT, lat);
        bundle.putDouble(LNG, lng);
        selectPointFragment.setArguments(bundle);
        return selectPointFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes marker taps to onMarkerClick here instead of the base class toggle.
        setOnMarkerListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        double lat = bundle.getDouble(LAT);
        double lng = bundle.getDouble(LNG);

        // The int zoom 11 is widened to float, and the move is animated from the map's default
        // view.
        this.moveTo(new LatLng(lat, lng), ZOOM_LEVEL_DEFAULT);

        ToastUtils.showTips(getActivity(), getString(R.string.route_chooseyourpoint));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is checked at attach time, so a wrong activity type fails at once rather than
        // on the first marker tap.
        if (!(activity instanceof OnMarkerClickListener)) {
            throw new IllegalStateException("Activity or target fragment must implement fragment's callbacks.");
        }

        mCallbacks = (OnMarkerClickListener) activity;

    }

    @Override
    public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
        // super first forwards the tap to any map click listener that was set.
        super.onMapClick(latLng);
        showPoint(latLng);
    }

    private void showPoint(com.amap.api.maps.model.LatLng latLng) {
        // Clearing first keeps only one candidate marker on the map, though it also removes every
        // other overlay.
        aMap.clear();
        MarkerOptions markerOption = new MarkerOptions();
        View rlPopup = LayoutInflater.from(getActivity()).inflate(R.layout.popup, null);
        TextView PoiNameText = (TextView) rlPopup.findViewById(R.id.PoiName);
        PoiNameText.setText("点击即可选择此点");
        markerOption.position(latLng);
        markerOption.draggable(false);
        // The icon is a bitmap rendered from the inflated popup view, so the label itself is the
        // tappable marker.
        BitmapDescriptor bmd = BitmapDescriptorFactory.fromView(rlPopup);
        markerOption.icon(bmd);
        aMap.addMarker(markerOption);
    }

    @Override
    public void onMarkerClick(double latitude, double longitude) {
        mCallbacks.onMarkerClick(latitude, longitude);
    }

}
