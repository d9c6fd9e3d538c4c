/*
 * Mutable bean for one cached blob keyed by the String urlKey, holding the source url, the raw
 * bytes, a validity value and a lastModified value, all of which BlobCachedDao persists. The
 * getter and setter hand over the byte array itself without copying, so changes made through
 * either reference show in the other.
 */
package com.sankuai.meituan.model.dao;

public class BlobCached {
	
	private String urlKey;
    private String url;
    /**
     * Null when the blob_data column of the row is NULL.
     */
    private byte[] blobData;
    private Long validity;
    private Long lastModified;

    public BlobCached() {
    }

    public BlobCached(String urlKey) {
        this.urlKey = urlKey;
    }

    public BlobCached(String urlKey, String url, byte[] blobData, Long validity, Long lastModified) {
        this.urlKey = urlKey;
        this.url = url;
        this.blobData = blobData;
        this.validity = validity;
        this.lastModified = lastModified;
    }

    public byte[] getBlobData() {
        return blobData;
    }

    public void setBlobData(byte[] blobData) {
        this.blobData = blobData;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public Long getValidity() {
        return validity;
    }

    public void setValidity(Long validity) {
        this.validity = validity;
    }

}
