package com.sankuai.hotel.map.amap;

import android.os.Handler;
import android.os.Message;

import com.sankuai.hotel.map.abstracts.LatLng;

/**
 * Runs the delayed and immediate move-finished checks for one AmapBasicFragment.
 */
class MapMoveObserver extends Handler
{
  final AmapBasicFragment fragment;

  MapMoveObserver(AmapBasicFragment paramAmapBasicFragment)
  {
    this.fragment = paramAmapBasicFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    LatLng localLatLng = this.fragment.getMapCenter();
    int i = paramMessage.what;
    if (i == 0)
    {
      // report only once the map has rested a second at the same center
      long l1 = System.currentTimeMillis();
      long l2 = this.fragment.lastMovedTime;
      // Fires only if 1000 ms passed without movement and the centre is unchanged. A move at t=0
      // checked at t=1000 reports; a move at t=500 suppresses it.
      int j = l1 - l2 < 1000L ? 0 : 1;
      if ((j != 0) && (localLatLng.toString().equals(this.fragment.lastLatLng.toString()))
          && (this.fragment.onMapMoveFinishedListener != null))
        this.fragment.onMapMoveFinishedListener.onMapMoveFinished(localLatLng);
    }
    else if ((i == 1) && (this.fragment.onMapMoveFinishedListener != null))
    {
      // Programmatic moves skip the quiet-time and centre checks.
      this.fragment.onMapMoveFinishedListener.onMapMoveFinished(localLatLng);
    }
  }
}
