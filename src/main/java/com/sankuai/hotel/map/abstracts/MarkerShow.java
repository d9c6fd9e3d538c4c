/*
 * Contract for showing and removing map markers for a list of MtPoiItem entries.
 */
package com.sankuai.hotel.map.abstracts;

import java.util.List;

public interface MarkerShow {
    /**
     * 标记点
     */
    public void showMarker(List<MtPoiItem> list);

    /**
     * 清除点
     */
    public void clearMarker(List<MtPoiItem> list);
}
