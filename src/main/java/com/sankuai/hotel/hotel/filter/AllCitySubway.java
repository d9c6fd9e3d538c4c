/*
 * Builds a Subway entry that stands for the whole city, with line id -1, the name "全城" and the
 * given hour and day POI counts.
 */
package com.sankuai.hotel.hotel.filter;

import com.sankuai.meituan.model.dao.Subway;

public final class AllCitySubway extends Subway {

    public static AllCitySubway createAllCity(int hourPoiCount, int dayPoiCount) {
        AllCitySubway area = new AllCitySubway();
        area.setLineId(-1L);
        area.setName("全城");
        area.setHourPoiCount(hourPoiCount);
        area.setDayPoiCount(dayPoiCount);
        return area;
    }

}
