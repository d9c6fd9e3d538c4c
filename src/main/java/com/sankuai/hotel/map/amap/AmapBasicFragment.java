package com.sankuai.hotel.map.amap;

import android.os.Handler;
import android.os.Message;

import com.amap.mapapi.core.GeoPoint;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MapOperate;
import com.sankuai.hotel.map.abstracts.OnMapLongClickListener;
import com.sankuai.hotel.map.abstracts.OnMapMoveFinishedListener;

/**
 * Debounces raw pan events into one move-finished callback, delivered through MapMoveObserver.
 */
public class AmapBasicFragment extends SupportMapFragment
  implements MapOperate
{
  /**
   * Handler message codes: 0 is the delayed check after a pan, 1 a programmatic move reported at
   * once.
   */
  private final int DELAY_LOAD_TIME = 1000;
  private final int LONG_CLICK_MOVE_TO_MESSAGE_ID = 1;
  private final int MOVE_TO_MESSAGE_ID = 0;
  private Handler mapMoveObserver = new MapMoveObserver(this);
  private OnMapLongClickListener onMapLongClickListener;
  OnMapMoveFinishedListener onMapMoveFinishedListener;
  LatLng lastLatLng;
  long lastMovedTime;

  /**
   * Box of the two spans around the centre, edges included. Centre latitude 39900000 with span
   * 20000 accepts 39890000..39910000.
   */
  protected boolean contains(LatLng paramLatLng)
  {
    int i = getMapView().i();
    int j = getMapView().j();
    LatLng localLatLng = getMapCenter();
    int k = localLatLng.getLatitudeE6() - i / 2;
    int m = localLatLng.getLatitudeE6() + i / 2;
    int n = localLatLng.getLongitudeE6() - j / 2;
    int i1 = localLatLng.getLongitudeE6() + j / 2;
    int i2 = paramLatLng.getLatitudeE6();
    int i3 = paramLatLng.getLongitudeE6();
    boolean bool = false;
    if (i2 >= k)
    {
      bool = false;
      if (i2 <= m)
      {
        bool = false;
        if (i3 >= n)
        {
          bool = false;
          if (i3 <= i1)
            bool = true;
        }
      }
    }
    return bool;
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
  public void moveTo(LatLng paramLatLng)
  {
    GeoPoint localGeoPoint = new GeoPoint(paramLatLng.getLatitudeE6(), paramLatLng.getLongitudeE6());
    // Sent at once, with no quiet period; the listener receives whatever centre getMapCenter
    // returns at that moment.
    Message localMessage = this.mapMoveObserver.obtainMessage(1);
    getController().a(localGeoPoint);
    this.mapMoveObserver.sendMessage(localMessage);
  }

  /**
   * The old map keeps its zoom level; only the centre moves.
   */
  @Override
  public void moveTo(LatLng paramLatLng, float paramFloat)
  {
    moveTo(paramLatLng);
  }

  public void moveToMyLocation(LatLng paramLatLng)
  {
    moveTo(paramLatLng);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Pending checks are dropped so none reach a destroyed fragment.
    if (this.mapMoveObserver != null)
    {
      this.mapMoveObserver.removeMessages(0);
      this.mapMoveObserver.removeMessages(1);
    }
  }

  @Override
  protected void onMapLongClick(GeoPoint paramGeoPoint)
  {
    super.onMapLongClick(paramGeoPoint);
    if (this.onMapLongClickListener != null)
      this.onMapLongClickListener.onLongClick(new LatLng(paramGeoPoint.b(), paramGeoPoint.a()));
  }

  @Override
  public void onMapMoveFinish()
  {
    super.onMapMoveFinish();
    // Records the centre and time, then checks again one second later. Any pan before then updates
    // lastMovedTime, so that check stays silent.
    this.lastLatLng = getMapCenter();
    this.lastMovedTime = System.currentTimeMillis();
    this.mapMoveObserver.sendEmptyMessageDelayed(0, 1000L);
  }

  @Override
  protected void onMapMoving(float paramFloat1, float paramFloat2)
  {
    super.onMapMoving(paramFloat1, paramFloat2);
    // Each moving event pushes back the quiet period.
    this.lastMovedTime = System.currentTimeMillis();
  }

  public void setOnMapLongClickListener(OnMapLongClickListener paramOnMapLongClickListener)
  {
    this.onMapLongClickListener = paramOnMapLongClickListener;
  }

  public void setOnMapMoveFinishedListener(OnMapMoveFinishedListener paramOnMapMoveFinishedListener)
  {
    this.onMapMoveFinishedListener = paramOnMapMoveFinishedListener;
  }

  public void zoomToSpan(LatLng paramLatLng1, LatLng paramLatLng2)
  {
    // The span is twice the distance between the points: 10000 E6 apart gives a span of 20000.
    int i = 2 * Math.abs(paramLatLng1.getLatitudeE6() - paramLatLng2.getLatitudeE6());
    int j = 2 * Math.abs(paramLatLng1.getLongitudeE6() - paramLatLng2.getLongitudeE6());
    getController().a(i, j);
  }
}
