/*
 * Receives the camera target and zoom while the camera moves and again once it settles.
 */
package com.sankuai.hotel.map.abstracts;

public interface OnMapOperateListener {
 void onMapOperate(LatLng latLng, float zoom);
 void onMapOperateFinished(LatLng latLng,float zoom);
}
