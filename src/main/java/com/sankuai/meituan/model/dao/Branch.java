/*
 * Plain data holder for one branch record, filled either by Gson from JSON or by BranchDao from
 * the BRANCH table. BranchDao keys rows by bizloginid, not poiId. Longitude and latitude are kept
 * as strings, so callers must parse them before doing any arithmetic.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Only poiId has a custom JSON key ("poiid"); every other field is matched by Gson under its own
 * field name.
 */
public class Branch {

    /**
     * 店铺id:poiid
     */
    @SerializedName("poiid")
    private Long poiId;
    /**
     * 电话
     */
    private String phone;
    /**
     * 交通情况
     */
    private String traffic;
    /**
     * Stored in the NAME column and read back by BranchDao at cursor offset 3.
     */
    private String name;
    /**
     * 地址
     */
    private String addr;
    /**
     * 经度
     */
    private String lng;
    /**
     * 纬度
     */
    private String lat;
    /**
     * branch id
     */
    private Long bizloginid;
    /**
     * 城市id
     */
    private Long city;

    public Branch() {
    }

    /**
     * Key-only constructor: it sets just bizloginid, the primary key used by BranchDao, and leaves
     * every other field null.
     */
    public Branch(Long bizloginid) {
        this.bizloginid = bizloginid;
    }

    /**
     * The parameter order matches the BRANCH column order. BranchDao.readEntity passes cursor
     * columns 0 to 8 by position, so reordering parameters here would silently swap fields.
     */
    public Branch(Long poiId, String phone, String traffic, String name, String addr, String lng, String lat, Long bizloginid, Long city) {
        this.poiId = poiId;
        this.phone = phone;
        this.traffic = traffic;
        this.name = name;
        this.addr = addr;
        this.lng = lng;
        this.lat = lat;
        this.bizloginid = bizloginid;
        this.city = city;
    }

    public String getAddr() {
        return addr;
    }

    public Long getBizloginid() {
        return bizloginid;
    }

    public Long getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Long getPoiId() {
        return poiId;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBizloginid(Long bizloginid) {
        this.bizloginid = bizloginid;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

}
