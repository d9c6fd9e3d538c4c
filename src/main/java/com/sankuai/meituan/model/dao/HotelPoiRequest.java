/*
 * Holds one row of the hotel_poi_request table as mapped by HotelPoiRequestDao: uriKey is the
 * primary key and the other four fields are nullable columns read and written in declaration
 * order. The five-argument constructor fills every field at once and is the one the DAO calls when
 * it turns a cursor row into an object.
 */
package com.sankuai.meituan.model.dao;

public class HotelPoiRequest {

    /**
     * Primary key; the table declares it NOT NULL, so it has to be set before the entity is
     * inserted.
     */
    private String uriKey;
    private String poiIds;
    private String extras;
    private Long lastModified;
    private String extTags;

    public HotelPoiRequest() {
    }

    public HotelPoiRequest(String uriKey) {
        this.uriKey = uriKey;
    }

    public HotelPoiRequest(String uriKey, String poiIds, String extras, Long lastModified, String extTags) {
        this.uriKey = uriKey;
        this.poiIds = poiIds;
        this.extras = extras;
        this.lastModified = lastModified;
        this.extTags = extTags;
    }

    public String getUriKey() {
        return uriKey;
    }

    public void setUriKey(String uriKey) {
        this.uriKey = uriKey;
    }

    public String getPoiIds() {
        return poiIds;
    }

    public void setPoiIds(String poiIds) {
        this.poiIds = poiIds;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public String getExtTags() {
        return extTags;
    }

    public void setExtTags(String extTags) {
        this.extTags = extTags;
    }

}
