/*
 * Holds one hotel point of interest in a form Gson can fill from JSON. All fields are nullable
 * wrappers except isOpenSales, so a missing JSON key leaves null, or false, rather than a default
 * number. The id field is read from the JSON key poiid, and the other fields use their own names.
 * The accessors only read and write fields, with no checks or derived values.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 酒店频道的Poi信息
 */
public class HotelPoi {
    /**
     * Gson reads and writes this field only under the key poiid, so a JSON key named id does not
     * fill it.
     */
    @SerializedName("poiid")
    private Long id;

    private String phone;
    private Long cityId;
    private Integer markNumbers;
    /**
     * lat and lng are nullable Doubles; unboxing either into a double while it is null throws
     * NullPointerException.
     */
    private Double lat;
    private Double lng;
    private String addr;
    private Integer areaId;
    private String subwayStationId;
    /**
     * Boolean, so it has three states: true, false, or null when the key was absent.
     */
    private Boolean preferent;
    private String style;
    private String featureMenus;
    private String name;
    private String showType;
    private Long bizloginid;
    private String parkingInfo;
    private Boolean hasGroup;
    private String cates;
    private String frontImg;
    private Boolean chooseSitting;
    private Boolean wifi;
    private String areaName;
    private Float avgPrice; //人均价格
    private Float avgScore; //平均分
    /**
     * A nullable Float, like the other price fields; callers must check for null before doing
     * arithmetic with it.
     */
    private Float lowestPrice;
    private Integer cateId;
    private String introduction;
    private String cateName;
    private Integer zlSourceType;
    private Boolean isPartTimeValid;
    private String campaignTag;
    private Float hourRoomSpan; //小时钟点房价格
    private Boolean isSupportAppointment;
    private Boolean isSupportPromotion;
    private Float showPrice;
    private Long lastModified;
    private String posdescr;
    /**
     * Unlike hourRoomSpan, which is a Float, this price is held as an Integer.
     */
    private Integer dayRoomSpan; //日房起始价格，取整数即可
    private Integer latestWeekCoupon;
    private Integer historyCouponCount;
    private Integer hotelAppointmentExtType;
    /**
     * An Integer count or code, not a Boolean, despite the has prefix.
     */
    private Integer hasSales;
    /**
     * The initializer runs in every constructor, so stid starts as "0" even when the full
     * constructor is used, and stays "0" when Gson finds no stid key.
     */
    private String stid = "0";

    //功能，预留字段
    private boolean isOpenSales;

    /**
     * No constructor sets this; it is filled only by setSalesTitle or by Gson.
     */
    private String salesTitle;

    /**
     * Starts every field as null, except stid as "0" and isOpenSales as false.
     */
    public HotelPoi() {
    }

    /**
     * Sets only id; every other field keeps its default.
     */
    public HotelPoi(Long id) {
        this.id = id;
    }

    /**
     * Positional arguments in field order from id to hasSales; stid, isOpenSales and salesTitle
     * are not parameters. Adding a field here means updating every caller at the matching
     * position.
     */
    public HotelPoi(Long id, String phone, Long cityId, Integer markNumbers, Double lat, Double lng, String addr, Integer areaId, String subwayStationId, Boolean preferent, String style, String featureMenus, String name, String showType, Long bizloginid, String parkingInfo, Boolean hasGroup, String cates, String frontImg, Boolean chooseSitting, Boolean wifi, String areaName, Float avgPrice, Float avgScore, Float lowestPrice, Integer cateId, String introduction, String cateName, Integer zlSourceType, Boolean isPartTimeValid, String campaignTag, Float hourRoomSpan, Boolean isSupportAppointment, Boolean isSupportPromotion, Float showPrice, Long lastModified, String posdescr, Integer dayRoomSpan, Integer latestWeekCoupon, Integer historyCouponCount, Integer hotelAppointmentExtType, Integer hasSales) {
        this.id = id;
        this.phone = phone;
        this.cityId = cityId;
        this.markNumbers = markNumbers;
        this.lat = lat;
        this.lng = lng;
        this.addr = addr;
        this.areaId = areaId;
        this.subwayStationId = subwayStationId;
        this.preferent = preferent;
        this.style = style;
        this.featureMenus = featureMenus;
        this.name = name;
        this.showType = showType;
        this.bizloginid = bizloginid;
        this.parkingInfo = parkingInfo;
        this.hasGroup = hasGroup;
        this.cates = cates;
        this.frontImg = frontImg;
        this.chooseSitting = chooseSitting;
        this.wifi = wifi;
        this.areaName = areaName;
        this.avgPrice = avgPrice;
        this.avgScore = avgScore;
        this.lowestPrice = lowestPrice;
        this.cateId = cateId;
        this.introduction = introduction;
        this.cateName = cateName;
        this.zlSourceType = zlSourceType;
        this.isPartTimeValid = isPartTimeValid;
        this.campaignTag = campaignTag;
        this.hourRoomSpan = hourRoomSpan;
        this.isSupportAppointment = isSupportAppointment;
        this.isSupportPromotion = isSupportPromotion;
        this.showPrice = showPrice;
        this.lastModified = lastModified;
        this.posdescr = posdescr;
        this.dayRoomSpan = dayRoomSpan;
        this.latestWeekCoupon = latestWeekCoupon;
        this.historyCouponCount = historyCouponCount;
        this.hotelAppointmentExtType = hotelAppointmentExtType;
        this.hasSales = hasSales;
    }

    /**
     * Null until set or read from poiid.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Integer getMarkNumbers() {
        return markNumbers;
    }

    public void setMarkNumbers(Integer markNumbers) {
        this.markNumbers = markNumbers;
    }

    /**
     * Returns the boxed value; guard against null before using it in numeric code.
     */
    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getSubwayStationId() {
        return subwayStationId;
    }

    public void setSubwayStationId(String subwayStationId) {
        this.subwayStationId = subwayStationId;
    }

    /**
     * Using this directly in an if condition throws when the value is null.
     */
    public Boolean getPreferent() {
        return preferent;
    }

    public void setPreferent(Boolean preferent) {
        this.preferent = preferent;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getFeatureMenus() {
        return featureMenus;
    }

    public void setFeatureMenus(String featureMenus) {
        this.featureMenus = featureMenus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public Long getBizloginid() {
        return bizloginid;
    }

    public void setBizloginid(Long bizloginid) {
        this.bizloginid = bizloginid;
    }

    public String getParkingInfo() {
        return parkingInfo;
    }

    public void setParkingInfo(String parkingInfo) {
        this.parkingInfo = parkingInfo;
    }

    public Boolean getHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(Boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public String getCates() {
        return cates;
    }

    public void setCates(String cates) {
        this.cates = cates;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    public Boolean getChooseSitting() {
        return chooseSitting;
    }

    public void setChooseSitting(Boolean chooseSitting) {
        this.chooseSitting = chooseSitting;
    }

    public Boolean getWifi() {
        return wifi;
    }

    public void setWifi(Boolean wifi) {
        this.wifi = wifi;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Null when the price is absent, which is different from 0.
     */
    public Float getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(Float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public Float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(Float avgScore) {
        this.avgScore = avgScore;
    }

    public Float getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(Float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public Integer getCateId() {
        return cateId;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public Integer getZlSourceType() {
        return zlSourceType;
    }

    public void setZlSourceType(Integer zlSourceType) {
        this.zlSourceType = zlSourceType;
    }

    /**
     * The getIs prefix comes from the field name; Gson still uses the JSON key isPartTimeValid.
     */
    public Boolean getIsPartTimeValid() {
        return isPartTimeValid;
    }

    public void setIsPartTimeValid(Boolean isPartTimeValid) {
        this.isPartTimeValid = isPartTimeValid;
    }

    public String getCampaignTag() {
        return campaignTag;
    }

    public void setCampaignTag(String campaignTag) {
        this.campaignTag = campaignTag;
    }

    public Float getHourRoomSpan() {
        return hourRoomSpan;
    }

    public void setHourRoomSpan(Float hourRoomSpan) {
        this.hourRoomSpan = hourRoomSpan;
    }

    public Boolean getIsSupportAppointment() {
        return isSupportAppointment;
    }

    public void setIsSupportAppointment(Boolean isSupportAppointment) {
        this.isSupportAppointment = isSupportAppointment;
    }

    public Boolean getIsSupportPromotion() {
        return isSupportPromotion;
    }

    public void setIsSupportPromotion(Boolean isSupportPromotion) {
        this.isSupportPromotion = isSupportPromotion;
    }

    public Float getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(Float showPrice) {
        this.showPrice = showPrice;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public String getPosdescr() {
        return posdescr;
    }

    public void setPosdescr(String posdescr) {
        this.posdescr = posdescr;
    }

    /**
     * Null when absent, so callers must check before unboxing to an int.
     */
    public Integer getDayRoomSpan() {
        return dayRoomSpan;
    }

    public void setDayRoomSpan(Integer dayRoomSpan) {
        this.dayRoomSpan = dayRoomSpan;
    }

    public Integer getLatestWeekCoupon() {
        return latestWeekCoupon;
    }

    public void setLatestWeekCoupon(Integer latestWeekCoupon) {
        this.latestWeekCoupon = latestWeekCoupon;
    }

    public Integer getHistoryCouponCount() {
        return historyCouponCount;
    }

    public void setHistoryCouponCount(Integer historyCouponCount) {
        this.historyCouponCount = historyCouponCount;
    }

    public Integer getHotelAppointmentExtType() {
        return hotelAppointmentExtType;
    }

    public void setHotelAppointmentExtType(Integer hotelAppointmentExtType) {
        this.hotelAppointmentExtType = hotelAppointmentExtType;
    }

    /**
     * Returns the raw Integer, which may be null.
     */
    public Integer getHasSales() {
        return hasSales;
    }

    public void setHasSales(Integer hasSales) {
        this.hasSales = hasSales;
    }

    /**
     * Returns "0" unless it was replaced by a setter or by JSON.
     */
    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    /**
     * Reads the primitive field isOpenSales, so it is false when never set; Gson reads it from the
     * JSON key isOpenSales.
     */
    public boolean isOpenSales() {
        return isOpenSales;
    }

    /**
     * Written only here or by Gson, since no constructor takes this value.
     */
    public void setOpenSales(boolean isOpenSales) {
        this.isOpenSales = isOpenSales;
    }

    /**
     * Null unless set through the setter or by JSON.
     */
    public String getSalesTitle() {
        return salesTitle;
    }

    public void setSalesTitle(String salesTitle) {
        this.salesTitle = salesTitle;
    }
}
