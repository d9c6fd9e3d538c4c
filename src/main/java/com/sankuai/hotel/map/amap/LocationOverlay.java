package com.sankuai.hotel.map.amap;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapView;

/**
 * One-item overlay marking the user's position, anchored at the drawable's bottom centre.
 */
public class LocationOverlay extends com.amap.mapapi.map.a<OverlayItem>
{
  private OverlayListener listener;
  private GeoPoint mGeoPoint;

  public LocationOverlay(Drawable paramDrawable, GeoPoint paramGeoPoint)
  {
    super(boundCenterBottom(paramDrawable));
    this.mGeoPoint = paramGeoPoint;
    populate();
  }

  @Override
  protected OverlayItem createItem(int paramInt)
  {
    return new OverlayItem(this.mGeoPoint, "我的位置", "");
  }

  @Override
  public void draw(Canvas paramCanvas, MapView paramMapView, boolean paramBoolean)
  {
    // The shadow pass (true) is skipped; only the marker is drawn.
    if (!paramBoolean)
      super.draw(paramCanvas, paramMapView, paramBoolean);
  }

  @Override
  public boolean draw(Canvas paramCanvas, MapView paramMapView, boolean paramBoolean, long paramLong)
  {
    if (paramBoolean)
      return false;
    return super.draw(paramCanvas, paramMapView, paramBoolean, paramLong);
  }

  public void setLocation(GeoPoint paramGeoPoint)
  {
    this.mGeoPoint = paramGeoPoint;
    // Rebuilds the item at the new point; null empties the overlay.
    populate();
  }

  public void setOverlayListener(OverlayListener paramOverlayListener)
  {
    this.listener = paramOverlayListener;
  }

  @Override
  public int size()
  {
    return this.mGeoPoint != null ? 1 : 0;
  }
}
