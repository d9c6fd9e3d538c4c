/*
 * Wraps the map fragment with listener hooks and reports where the map has come to rest. A
 * finished user move records the centre and time and posts a delayed message, while moveTo posts
 * an immediate one. MapMoveObserver handles both messages and calls the move-finished listener.
 * Long presses go to their own listener.
 */
package com.sankuai.hotel.map.amap;

import android.os.Handler;
import android.os.Message;

import com.amap.mapapi.core.GeoPoint;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MapOperate;
import com.sankuai.hotel.map.abstracts.OnMapLongClickListener;
import com.sankuai.hotel.map.abstracts.OnMapMoveFinishedListener;

public class AmapBasicFragment extends SupportMapFragment
  implements MapOperate
{
  private final int DELAY_LOAD_TIME = 1000;
  private final int LONG_CLICK_MOVE_TO_MESSAGE_ID = 1;
  private final int MOVE_TO_MESSAGE_ID = 0;
  private Handler mapMoveObserver = new MapMoveObserver(this);
  private OnMapLongClickListener onMapLongClickListener;
  /**
   * Package-private so MapMoveObserver can read these three fields when a message arrives.
   */
  OnMapMoveFinishedListener onMapMoveFinishedListener;
  LatLng lastLatLng;
  long lastMovedTime;

  /**
   * Builds a box reaching half a span each way around the centre, in E6 units. With centre
   * latitude 39,900,000 and latSpan 100,000, only latitudes from 39,850,000 to 39,950,000 pass,
   * edges included. Longitude is tested the same way.
   */
  protected boolean contains(LatLng latLng)
  {
    int latSpan = getMapView().i();
    int lngSpan = getMapView().j();
    LatLng center = getMapCenter();
    int minLat = center.getLatitudeE6() - latSpan / 2;
    int maxLat = center.getLatitudeE6() + latSpan / 2;
    int minLng = center.getLongitudeE6() - lngSpan / 2;
    int maxLng = center.getLongitudeE6() + lngSpan / 2;
    int lat = latLng.getLatitudeE6();
    int lng = latLng.getLongitudeE6();
    boolean inside = false;
    if (lat >= minLat)
    {
      inside = false;
      if (lat <= maxLat)
      {
        inside = false;
        if (lng >= minLng)
        {
          inside = false;
          if (lng <= maxLng)
            inside = true;
        }
      }
    }
    return inside;
  }

  /**
   * Removes every overlay from the map view.
   */
  @Override
  public void clear()
  {
    getMapView().h().clear();
    getMapView().invalidate();
  }

  @Override
  public void moveTo(LatLng latLng)
  {
    GeoPoint geoPoint = new GeoPoint(latLng.getLatitudeE6(), latLng.getLongitudeE6());
    // The message is sent only after getController().a(geoPoint) returns. MapMoveObserver reports
    // it at once, without the one-second rest check.
    Message msg = this.mapMoveObserver.obtainMessage(1);
    getController().a(geoPoint);
    this.mapMoveObserver.sendMessage(msg);
  }

  /**
   * The old map keeps its zoom level; only the centre moves.
   */
  @Override
  public void moveTo(LatLng latLng, float zoom)
  {
    moveTo(latLng);
  }

  public void moveToMyLocation(LatLng latLng)
  {
    moveTo(latLng);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Removing both message kinds stops the handler from calling listeners after the fragment is
    // destroyed.
    if (this.mapMoveObserver != null)
    {
      this.mapMoveObserver.removeMessages(0);
      this.mapMoveObserver.removeMessages(1);
    }
  }

  @Override
  protected void onMapLongClick(GeoPoint point)
  {
    super.onMapLongClick(point);
    if (this.onMapLongClickListener != null)
      this.onMapLongClickListener.onLongClick(new LatLng(point.b(), point.a()));
  }

  @Override
  public void onMapMoveFinish()
  {
    super.onMapMoveFinish();
    this.lastLatLng = getMapCenter();
    // Each finish posts its own delayed check. onMapMoving refreshes lastMovedTime, so a drag
    // within that second cancels the report.
    this.lastMovedTime = System.currentTimeMillis();
    this.mapMoveObserver.sendEmptyMessageDelayed(0, 1000L);
  }

  @Override
  protected void onMapMoving(float x, float y)
  {
    super.onMapMoving(x, y);
    this.lastMovedTime = System.currentTimeMillis();
  }

  public void setOnMapLongClickListener(OnMapLongClickListener listener)
  {
    this.onMapLongClickListener = listener;
  }

  public void setOnMapMoveFinishedListener(OnMapMoveFinishedListener listener)
  {
    this.onMapMoveFinishedListener = listener;
  }

  public void zoomToSpan(LatLng paramLatLng1, LatLng paramLatLng2)
  {
    // Doubling the gap matches contains(), which reaches half a span each way. Points 400,000
    // apart in latitude give latSpan 800,000, so with one point at the centre the other lies on
    // the edge.
    int latSpan = 2 * Math.abs(paramLatLng1.getLatitudeE6() - paramLatLng2.getLatitudeE6());
    int lngSpan = 2 * Math.abs(paramLatLng1.getLongitudeE6() - paramLatLng2.getLongitudeE6());
    getController().a(latSpan, lngSpan);
  }
}
