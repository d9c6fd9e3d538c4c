/*
 * Click handler for the popup made by MapPointOverlay. It takes the popup off the map and reports
 * the stored point in degrees.
 */
package com.sankuai.hotel.map.amap;

import android.view.View;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

class PopUpClickListener
  implements View.OnClickListener
{
  final MapPointOverlay overlay;
  final MapView mapView;
  final GeoPoint geoPoint;

  PopUpClickListener(MapPointOverlay pointOverlay, MapView map, GeoPoint point)
  {
    this.overlay = pointOverlay;
    this.mapView = map;
    this.geoPoint = point;
  }

  @Override
  public void onClick(View view)
  {
    // In the conversion below, 39,904,200 becomes 39.9042. The overlay's listener must be set
    // before any click, since it is called without a null check.
    this.mapView.removeView(this.overlay.popUpView);
    this.mapView.h().remove(this);
    // E6 coordinates to degrees
    this.overlay.onMarkerClickListener.onMarkerClick(this.geoPoint.b() / 1000000.0D, this.geoPoint.a() / 1000000.0D);
  }
}
