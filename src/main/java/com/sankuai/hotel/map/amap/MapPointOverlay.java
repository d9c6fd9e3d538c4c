/*
 * Shows a one-line popup at the tapped map point. When the popup is clicked, PopUpClickListener
 * hands that point to an OnMarkerClickListener.
 */
package com.sankuai.hotel.map.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.s;
import com.sankuai.hotel.R;
import com.sankuai.hotel.map.abstracts.OnMarkerClickListener;

public class MapPointOverlay extends s
{
  private Context context;
  private LayoutInflater inflater;
  /**
   * Package-private so PopUpClickListener can remove the popup and call the listener.
   */
  OnMarkerClickListener onMarkerClickListener;
  View popUpView;

  public MapPointOverlay(Context ctx)
  {
    this.context = ctx;
    this.inflater = ((LayoutInflater)ctx.getSystemService("layout_inflater"));
  }

  @Override
  public boolean onTap(GeoPoint point, MapView mapView)
  {
    // Only the latest popup stays on the map: any earlier one is removed before a new one is
    // inflated.
    if (this.popUpView != null)
      mapView.removeView(this.popUpView);
    this.popUpView = this.inflater.inflate(R.layout.popup, null);
    ((TextView)this.popUpView.findViewById(R.id.PoiName)).setText("点击即可选择此点");
    MapView.LayoutParams layoutParams = new MapView.LayoutParams(-2, -2, point, 0, 0, 81);
    mapView.addView(this.popUpView, layoutParams);
    // The click listener keeps this tap's point, so a later click reports where the user tapped,
    // not the current map centre.
    this.popUpView.setOnClickListener(new PopUpClickListener(this, mapView, point));
    return super.onTap(point, mapView);
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener)
  {
    this.onMarkerClickListener = listener;
  }
}
