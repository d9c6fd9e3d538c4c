package com.sankuai.meituan.model.dao;

import unnamed.Property;

/**
 * Ordinals 0–8 must match the column order in createTable and the cursor offsets in BranchDao.
 * Only Bizloginid is marked as the primary key.
 */
public class BranchDao$Properties {

    public final static Property PoiId = new Property(0, Long.class, "poiId", false, "POI_ID");
    public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
    public final static Property Traffic = new Property(2, String.class, "traffic", false, "TRAFFIC");
    public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    public final static Property Addr = new Property(4, String.class, "addr", false, "ADDR");
    public final static Property Lng = new Property(5, String.class, "lng", false, "LNG");
    public final static Property Lat = new Property(6, String.class, "lat", false, "LAT");
    public final static Property Bizloginid = new Property(7, Long.class, "bizloginid", true, "BIZLOGINID");
    public final static Property City = new Property(8, Long.class, "city", false, "CITY");

}
