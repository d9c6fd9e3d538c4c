package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * Ordinals follow createTable order, so LineId is 2. true marks LineId as the key column, declared
 * INTEGER PRIMARY KEY.
 */
public class SubwayDao$Properties {
    public final static ado CityId = new ado(0, Long.class, "cityId", false, "CITY_ID");
    public final static ado Name = new ado(1, String.class, "name", false, "NAME");
    public final static ado LineId = new ado(2, Long.class, "lineId", true, "LINE_ID");
    public final static ado HourPoiCount = new ado(3, Integer.class, "hourPoiCount", false, "HOUR_POI_COUNT");
    public final static ado DayPoiCount = new ado(4, Integer.class, "dayPoiCount", false, "DAY_POI_COUNT");
}
