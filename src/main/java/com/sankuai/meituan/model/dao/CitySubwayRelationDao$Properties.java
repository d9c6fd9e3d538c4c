package com.sankuai.meituan.model.dao;

import unnamed.Property;

/**
 * Ordinals match the createTable column order. CityId is the primary key.
 */
public class CitySubwayRelationDao$Properties {

    public final static Property CityId = new Property(0, Long.class, "cityId", true, "CITY_ID");
    public final static Property LastModified = new Property(1, Long.class, "lastModified", false, "LAST_MODIFIED");

}
