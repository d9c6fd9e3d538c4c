/*
 * Builds the map view in code instead of from a layout and gives it the R.id.mapview id so it can
 * be looked up by id. It is made clickable so it takes touch input.
 */
package com.sankuai.hotel.map.amap;

import android.app.Activity;
import android.os.Bundle;

import com.amap.mapapi.map.MapView;
import com.sankuai.hotel.R;

/**
 * The embedded activity of {@link SupportMapFragment}: its whole content is the map view.
 */
public class ShowMapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapView mapView = new MapView(this);
        mapView.setId(R.id.mapview);
        mapView.setClickable(true);
        setContentView(mapView);
    }
}
