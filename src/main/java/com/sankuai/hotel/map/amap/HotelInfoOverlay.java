package com.sankuai.hotel.map.amap;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapView;

/**
 * One-item overlay for a single hotel POI, with the drawable anchored at its bottom centre.
 */
public class HotelInfoOverlay extends com.amap.mapapi.map.a<OverlayItem>
{
  private OverlayListener listener;
  private PoiItem poiItem;

  public HotelInfoOverlay(Drawable paramDrawable, PoiItem paramPoiItem)
  {
    super(boundCenterBottom(paramDrawable));
    this.poiItem = paramPoiItem;
    // Called after poiItem is set, because size() and createItem read it.
    populate();
  }

  @Override
  protected OverlayItem createItem(int paramInt)
  {
    // The single item is always built from the POI, whatever the index.
    return new OverlayItem(this.poiItem.d(), this.poiItem.b(), this.poiItem.c());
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

  public PoiItem getPoiItem()
  {
    return this.poiItem;
  }

  @Override
  protected boolean onTap(int paramInt)
  {
    // The tap counts as handled even when no listener is set.
    boolean bool = true;
    if (this.listener != null)
      this.listener.onMarkerClick(this.poiItem);
    return bool;
  }

  public void setOverlayListener(OverlayListener paramOverlayListener)
  {
    this.listener = paramOverlayListener;
  }

  @Override
  public int size()
  {
    // A null POI gives an empty overlay.
    return this.poiItem != null ? 1 : 0;
  }
}
