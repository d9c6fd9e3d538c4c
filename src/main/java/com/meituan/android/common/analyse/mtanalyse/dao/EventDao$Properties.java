package com.meituan.android.common.analyse.mtanalyse.dao;

import unnamed.DaoProperty;

/**
 * Ordinals are column positions (Id 0, Nm 1, Loc 2, Val 3, Tm 4), not the order in which they are
 * listed here.
 */
public class EventDao$Properties {
    public static final DaoProperty Id = new DaoProperty(0, Long.class, "id", true, "_id");
    public static final DaoProperty Loc = new DaoProperty(2, String.class, "loc", false, "LOC");
    public static final DaoProperty Nm = new DaoProperty(1, String.class, "nm", false, "NM");
    public static final DaoProperty Tm = new DaoProperty(4, Integer.class, "tm", false, "TM");
    public static final DaoProperty Val = new DaoProperty(3, String.class, "val", false, "VAL");
}
