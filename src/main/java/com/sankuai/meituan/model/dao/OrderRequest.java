/*
 * Holds a String uriKey with a uri, an ids string and a nullable Long lastModified, and has no
 * behavior beyond constructors and plain getters and setters.
 */
package com.sankuai.meituan.model.dao;

public class OrderRequest {

    private String uriKey;
    private String uri;
    private String ids;
    private Long lastModified;

    public OrderRequest() {
    }

    public OrderRequest(String uriKey) {
        this.uriKey = uriKey;
    }

    /**
     * Sets all four fields in declaration order; the one-argument form sets only uriKey and leaves
     * the others null.
     */
    public OrderRequest(String uriKey, String uri, String ids, Long lastModified) {
        this.uriKey = uriKey;
        this.uri = uri;
        this.ids = ids;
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

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}
