/*
 * Callback that receives the PoiItem of a tapped marker overlay.
 */
package com.sankuai.hotel.map.amap;

import com.amap.mapapi.core.PoiItem;

public abstract interface OverlayListener
{
    public abstract void onMarkerClick(PoiItem poiItem);
}
