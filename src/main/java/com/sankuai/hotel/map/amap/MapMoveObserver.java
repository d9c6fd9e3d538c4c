/*
 * Handler that decides when to pass the current map centre to the fragment's move-finished
 * listener.
 */
package com.sankuai.hotel.map.amap;

import android.os.Handler;
import android.os.Message;

import com.sankuai.hotel.map.abstracts.LatLng;

class MapMoveObserver extends Handler
{
  final AmapBasicFragment fragment;

  MapMoveObserver(AmapBasicFragment basicFragment)
  {
    this.fragment = basicFragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    LatLng center = this.fragment.getMapCenter();
    int what = msg.what;
    if (what == 0)
    {
      // report only once the map has rested a second at the same center
      long now = System.currentTimeMillis();
      long movedTime = this.fragment.lastMovedTime;
      // Example: a finish at 0 ms posts this check for 1000 ms. If onMapMoving ran at 400 ms, only
      // 600 ms have passed and nothing is reported. The two centres are compared by their
      // toString() text.
      int rested = now - movedTime < 1000L ? 0 : 1;
      if ((rested != 0) && (center.toString().equals(this.fragment.lastLatLng.toString()))
          && (this.fragment.onMapMoveFinishedListener != null))
        this.fragment.onMapMoveFinishedListener.onMapMoveFinished(center);
    }
    else if ((what == 1) && (this.fragment.onMapMoveFinishedListener != null))
    {
      this.fragment.onMapMoveFinishedListener.onMapMoveFinished(center);
    }
  }
}
