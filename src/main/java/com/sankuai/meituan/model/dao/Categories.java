/*
 * Holds one cached row per city: the city id as its key, an opaque byte payload, and a
 * lastModified value. CategoriesDao reads and writes these rows.
 */
package com.sankuai.meituan.model.dao;

public class Categories {

    /**
     * 城市id
     */
    private Long cityId;
    /**
     * Data blob
     */
    private byte[] data;
    /**
     * 时间戳
     */
    private Long lastModified;

    public Categories() {
    }

    public Categories(Long cityId) {
        this.cityId = cityId;
    }

    /**
     * The parameter order matches the categories table columns, which CategoriesDao.readEntity
     * reads at offsets 0 to 2.
     */
    public Categories(Long cityId, byte[] data, Long lastModified) {
        this.cityId = cityId;
        this.data = data;
        this.lastModified = lastModified;
    }

    public Long getCityId() {
        return cityId;
    }

    public byte[] getData() {
        return data;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}
