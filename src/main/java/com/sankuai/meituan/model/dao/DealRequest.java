/*
 * Plain holder for one cached deal list query, keyed by uriKey, with the uri, a string of deal
 * ids, a total, stid, and created and lastModified values. All fields are nullable and are set
 * only by the constructors and setters. uriKey must be set before saving.
 */
package com.sankuai.meituan.model.dao;

/**
 * 团购列表查询缓存信息。
 */
public class DealRequest {

    /**
     * Not-null value
     */
    private String uriKey;
    private String uri;
    /**
     * A single string rather than a list; its format is set by whatever writes it.
     */
    private String dealIds;
    private Long total;
    private String stid;
    private Long created;
    private Long lastModified;

    public DealRequest() {
    }

    /**
     * Leaves every field but uriKey null.
     */
    public DealRequest(String uriKey) {
        this.uriKey = uriKey;
    }

    /**
     * Arguments are positional in field order, so callers must keep this order if fields are
     * added.
     */
    public DealRequest(String uriKey, String uri, String dealIds, Long total, String stid, Long created, Long lastModified) {
        this.uriKey = uriKey;
        this.uri = uri;
        this.dealIds = dealIds;
        this.total = total;
        this.stid = stid;
        this.created = created;
        this.lastModified = lastModified;
    }

    /**
     * Not-null value
     */
    public String getUriKey() {
        return uriKey;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    public void setUriKey(String uriKey) {
        this.uriKey = uriKey;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDealIds() {
        return dealIds;
    }

    public void setDealIds(String dealIds) {
        this.dealIds = dealIds;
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
