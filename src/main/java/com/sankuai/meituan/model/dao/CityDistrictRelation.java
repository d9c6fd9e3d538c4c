/*
 * Two-field record that pairs a city id, used as the primary key by CityDistrictRelationDao, with
 * a lastModified value.
 */
package com.sankuai.meituan.model.dao;

public class CityDistrictRelation {

    /**
     * 城市id
     */
    private Long cityId;
    /**
     * 数据更新时间戳
     */
    private Long lastModified;

    public CityDistrictRelation() {
    }

    public CityDistrictRelation(Long cityId) {
        this.cityId = cityId;
    }

    /**
     * The argument order cityId, lastModified follows the table's column order.
     */
    public CityDistrictRelation(Long cityId, Long lastModified) {
        this.cityId = cityId;
        this.lastModified = lastModified;
    }

    public Long getCityId() {
        return cityId;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}
