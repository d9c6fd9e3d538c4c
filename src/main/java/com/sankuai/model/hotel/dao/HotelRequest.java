/*
 * Plain entity holding seven nullable values; DaoSession registers this class with
 * HotelRequestDao. Wrapper types let each field be null rather than defaulting to zero.
 */
package com.sankuai.model.hotel.dao;

public class HotelRequest {

    private String uriKey;
    private String uri;
    private String hotelIds;
    private Long total;
    private String stid;
    private Long created;
    private Long lastModified;

    public HotelRequest() {
    }

    /**
     * Sets only uriKey; the six other fields stay null until they are set.
     */
    public HotelRequest(String uriKey) {
        this.uriKey = uriKey;
    }

    /**
     * Assigns all seven fields as given, with no checks. Several parameters share a type, so
     * callers must pass them in exactly this order.
     */
    public HotelRequest(String uriKey, String uri, String hotelIds, Long total, String stid, Long created, Long lastModified) {
        this.uriKey = uriKey;
        this.uri = uri;
        this.hotelIds = hotelIds;
        this.total = total;
        this.stid = stid;
        this.created = created;
        this.lastModified = lastModified;
    }

    public String getUriKey() {
        return uriKey;
    }

    public void setUriKey(String uriKey) {
        this.uriKey = uriKey;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getHotelIds() {
        return hotelIds;
    }

    public void setHotelIds(String hotelIds) {
        this.hotelIds = hotelIds;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}
