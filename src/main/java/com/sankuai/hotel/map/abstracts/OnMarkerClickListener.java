package com.sankuai.hotel.map.abstracts;

/**
 * 地图Marker 点击事件
 */
public interface OnMarkerClickListener {
    /**
     * 使用原始参数
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void onMarkerClick(double latitude, double longitude);
}
