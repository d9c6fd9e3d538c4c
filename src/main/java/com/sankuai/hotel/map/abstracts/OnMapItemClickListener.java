/*
 * Callback invoked with the MtPoiItem whose map item was clicked.
 */
package com.sankuai.hotel.map.abstracts;

/**
 * 地图item 点击事件
 */
public interface OnMapItemClickListener {
    public void OnItemClickListener(MtPoiItem mtPoiItem);
}
