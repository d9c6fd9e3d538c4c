package com.sankuai.meituan.model.dao;

import unnamed.Property;

/**
 * Ordinals match the createTable column order. CityId is the primary key.
 */
public class CategoriesDao$Properties {

    public final static Property CityId = new Property(0, Long.class, "cityId", true, "CITY_ID");
    public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
    public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");

}
