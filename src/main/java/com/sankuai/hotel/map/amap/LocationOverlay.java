/*
 * Overlay that shows the user's position as one marker, with a fixed title and an empty snippet.
 * It has one item while the point is non-null and skips the shadow pass. setLocation swaps in a
 * new point and calls populate() again.
 */
package com.sankuai.hotel.map.amap;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapView;

public class LocationOverlay extends com.amap.mapapi.map.a<OverlayItem>
{
  private OverlayListener listener;
  private GeoPoint mGeoPoint;

  public LocationOverlay(Drawable marker, GeoPoint point)
  {
    super(boundCenterBottom(marker));
    this.mGeoPoint = point;
    populate();
  }

  @Override
  protected OverlayItem createItem(int index)
  {
    return new OverlayItem(this.mGeoPoint, "我的位置", "");
  }

  @Override
  public void draw(Canvas canvas, MapView mapView, boolean shadow)
  {
    if (!shadow)
      super.draw(canvas, mapView, shadow);
  }

  @Override
  public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when)
  {
    if (shadow)
      return false;
    return super.draw(canvas, mapView, shadow, when);
  }

  public void setLocation(GeoPoint point)
  {
    this.mGeoPoint = point;
    populate();
  }

  public void setOverlayListener(OverlayListener overlayListener)
  {
    this.listener = overlayListener;
  }

  @Override
  public int size()
  {
    // A null point, given to the constructor or to setLocation, leaves the overlay with no items.
    return this.mGeoPoint != null ? 1 : 0;
  }
}
