/*
 * Holds an HTML string with an id, a status and a last-modified value, and Gson can fill it from
 * JSON through its fields.
 */
package com.sankuai.meituan.model.datarequest.groupon;

import com.google.gson.annotations.SerializedName;

public class DealPitchHtml {
    /**
     * Wrapper types let each field stay null when its JSON key is absent.
     */
    private Long did;
    /**
     * Gson maps this field to the JSON key pitchhtml, not data.
     */
    @SerializedName("pitchhtml")
    private String data;
    private Integer status;
    private Long lastModified;

    public DealPitchHtml() {}

    /**
     * Sets only did, so the other fields stay null until set.
     */
    public DealPitchHtml(Long id) {
        this.did = id;
    }

    public String getData() {
        return data;
    }

    public Long getDid() {
        return did;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
