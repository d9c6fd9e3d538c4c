/*
 * Plain entity for one row of HOTEL_GROUP_RELATION, read and written by HotelGroupRelationDao.
 * Every field is a nullable wrapper, so a NULL column maps to null.
 */
package com.sankuai.model.hotel.dao;

public class HotelGroupRelation {

    private Long hotelId;
    private String dealIds;
    private Long lastModify;

    public HotelGroupRelation() {
    }

    /**
     * Sets only the key; dealIds and lastModify stay null and are stored as NULL if the entity is
     * inserted as is.
     */
    public HotelGroupRelation(Long hotelId) {
        this.hotelId = hotelId;
    }

    public HotelGroupRelation(Long hotelId, String dealIds, Long lastModify) {
        this.hotelId = hotelId;
        this.dealIds = dealIds;
        this.lastModify = lastModify;
    }

    public Long getHotelId() {
        return hotelId;
    }

    public void setHotelId(Long hotelId) {
        this.hotelId = hotelId;
    }

    public String getDealIds() {
        return dealIds;
    }

    public void setDealIds(String dealIds) {
        this.dealIds = dealIds;
    }

    public Long getLastModify() {
        return lastModify;
    }

    public void setLastModify(Long lastModify) {
        this.lastModify = lastModify;
    }

}
