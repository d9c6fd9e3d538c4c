/*
 * Carries seven nullable values under a String uriKey: a uri, a hotelIds string, a Long total,
 * stid, and two Long values named created and lastModified. It has no logic beyond three
 * constructors and plain getters and setters, so the format of hotelIds and the meaning of each
 * value are set by the code that fills it.
 */
package com.sankuai.meituan.model.dao;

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

    public HotelRequest(String uriKey) {
        this.uriKey = uriKey;
    }

    /**
     * Sets every field at once in declaration order; the one-argument constructor sets only uriKey
     * and leaves the rest null.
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
