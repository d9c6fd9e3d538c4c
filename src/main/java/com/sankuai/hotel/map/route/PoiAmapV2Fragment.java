/*
 * Shows a single named point on an AMap map. A caller builds the fragment with newInstance, which
 * stores the name and a point string in the fragment arguments. onCreate parses the point into
 * coordinates and reads the name. onViewCreated then moves the map to that point and adds a marker
 * drawn from the popup layout. onCreate has to run before onViewCreated because onViewCreated
 * reads both fields that onCreate sets.
 */
package com.sankuai.hotel.map.route;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.sankuai.hotel.R;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.amap.MapBasicFragment;

import unnamed.GeoUtils;

public class PoiAmapV2Fragment extends MapBasicFragment {

  private String name;

  private Double[] coordinates;

  /**
   * The values go into the arguments Bundle under the keys "point" and "name", and onCreate reads
   * them back. Fragment arguments are kept when Android recreates the fragment, so these values
   * survive that recreation.
   */
  public static PoiAmapV2Fragment newInstance(String name, String point) {
    PoiAmapV2Fragment fragment = new PoiAmapV2Fragment();
    Bundle bundle = new Bundle();
    bundle.putString("point", point);
    bundle.putString("name", name);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Bundle args = this.getArguments();
    coordinates = GeoUtils.parseLatLng(args.getString("point"));
    name = args.getString("name");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This needs the parse in onCreate to have produced at least two entries. Index 0 is the first
    // LatLng argument and index 1 is the second, and the marker below uses the same order.
    moveTo(new LatLng(coordinates[0], coordinates[1]), 11.0F);
    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View toolTip = inflater.inflate(R.layout.popup, null);
    ((TextView) toolTip.findViewById(R.id.PoiName)).setText(name);
    View linearLayoutView = toolTip.findViewById(R.id.ImageButtonRight);
    // The right-hand button is hidden so that the marker image shows only the name text.
    linearLayoutView.setVisibility(View.GONE);
    // The inflated view is turned into a bitmap here, so the marker shows a static picture of the
    // popup and its child views get no touch events.
    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(toolTip);
    MarkerOptions options = new MarkerOptions().position(new com.amap.api.maps.model.LatLng(coordinates[0], coordinates[1])).draggable(false).icon(icon);
    aMap.addMarker(options);

  }

}
