package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * Ordinals follow createTable order, and no column is marked true, matching a table without a
 * primary key. LineId uses long.class to match the primitive field.
 */
public class StationDao$Properties {
    public final static ado Id = new ado(0, Long.class, "id", false, "ID");
    public final static ado Name = new ado(1, String.class, "name", false, "NAME");
    public final static ado HourPoiCount = new ado(2, Integer.class, "hourPoiCount", false, "HOUR_POI_COUNT");
    public final static ado DayPoiCount = new ado(3, Integer.class, "dayPoiCount", false, "DAY_POI_COUNT");
    public final static ado LineId = new ado(4, long.class, "lineId", false, "LINE_ID");
}
