package com.sankuai.model.hotel.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity HotelRequest.
 * Can be used for QueryBuilder and for referencing column names.
 */
public class HotelRequestDao$Properties {
    /**
     * Ordinals must match the column positions in createTable and readEntity. Only UriKey is
     * flagged as the primary key.
     */
    public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
    public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
    public final static Property HotelIds = new Property(2, String.class, "hotelIds", false, "HOTEL_IDS");
    public final static Property Total = new Property(3, Long.class, "total", false, "TOTAL");
    public final static Property Stid = new Property(4, String.class, "stid", false, "STID");
    public final static Property Created = new Property(5, Long.class, "created", false, "CREATED");
    public final static Property LastModified = new Property(6, Long.class, "lastModified", false, "LAST_MODIFIED");
}
