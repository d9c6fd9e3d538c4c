/*
 * Overlay that shows one hotel PoiItem as a single marker and passes taps to an OverlayListener.
 * It has one item while the PoiItem is non-null and none otherwise, and it skips the shadow
 * drawing pass.
 */
package com.sankuai.hotel.map.amap;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapView;

public class HotelInfoOverlay extends com.amap.mapapi.map.a<OverlayItem>
{
  private OverlayListener listener;
  private PoiItem poiItem;

  public HotelInfoOverlay(Drawable marker, PoiItem poi)
  {
    super(boundCenterBottom(marker));
    this.poiItem = poi;
    populate();
  }

  @Override
  protected OverlayItem createItem(int index)
  {
    return new OverlayItem(this.poiItem.d(), this.poiItem.b(), this.poiItem.c());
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
    // Shadow passes draw nothing and return false; other passes go to the superclass.
    if (shadow)
      return false;
    return super.draw(canvas, mapView, shadow, when);
  }

  public PoiItem getPoiItem()
  {
    return this.poiItem;
  }

  @Override
  protected boolean onTap(int index)
  {
    // A tap is always reported as handled, even when no listener is set.
    boolean handled = true;
    if (this.listener != null)
      this.listener.onMarkerClick(this.poiItem);
    return handled;
  }

  public void setOverlayListener(OverlayListener overlayListener)
  {
    this.listener = overlayListener;
  }

  @Override
  public int size()
  {
    return this.poiItem != null ? 1 : 0;
  }
}
