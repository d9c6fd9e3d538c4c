/*
 * Callback that receives the position of a long press on the map.
 */
package com.sankuai.hotel.map.abstracts;

/**
 * 地图长按监听接口
 */
public interface OnMapLongClickListener {
    public void onLongClick(LatLng latLng);
}
