/*
 * Holds the parameters of a hotel search as a mutable bean: city, check-in and check-out times,
 * category, sort order, a coordinates string, price, area, subway line and station, and a range
 * value. The bean is copied with clone and turned to and from JSON with Gson. Its nested enums
 * list the allowed sort and range values, and CheckDate pairs two millisecond timestamps. The
 * QueryFilter field is the only member that clone copies separately, so adding to or removing from
 * a cloned query's filter set leaves the original's set unchanged.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.model.JsonBean;

import java.io.Serializable;

public class Query implements Serializable, Cloneable {

    /**
     * Five sort choices, in this order; DIFF_CITY_SORTS below is the same list without distance.
     */
    public static final Sort [] SORTS = {
        Sort.distance, Sort.smart, Sort.avgscore, Sort.lowestprice, Sort.solds
    };

    /**
     * The SORTS list minus Sort.distance, keeping the other four in the same order.
     */
    public static final Sort [] DIFF_CITY_SORTS = {
        Sort.smart, Sort.avgscore, Sort.lowestprice, Sort.solds
    };

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, computed in int arithmetic; it stays below
     * Integer.MAX_VALUE (2,147,483,647), so it does not overflow before widening to long.
     */
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;

    private long cityId;

    private String startendday;

    private CheckDate checkDate;

    /**
     * Defaults: cate starts at 20, sort at distance, range at null, hasGroup at true and
     * areaGroupId at -10. Gson keeps these for keys missing from the JSON because Query has a
     * no-argument constructor.
     */
    private Long cate = 20L;

    private Sort sort = Sort.distance;

    private String latlng;

    private boolean isHourRoom;

    private String priceRange;

    private Long area; //商圈id

    private String areaName; //商圈名称

    private Long subwayline;

    private Long subwaystation;

    private Range range = null;

    private boolean hasGroup = true;

    private int areaType;

    private long areaGroupId = -10;

    private QueryFilter filter;

    public CheckDate getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(CheckDate checkDate) {
        this.checkDate = checkDate;
    }

    public boolean isHourRoom() {
        return isHourRoom;
    }

    public void setHourRoom(boolean hourRoom) {
        isHourRoom = hourRoom;
    }

    public Long getSubwayline() {
        return subwayline;
    }

    public void setSubwayline(Long subwayline) {
        this.subwayline = subwayline;
    }

    public Long getSubwaystation() {
        return subwaystation;
    }

    public void setSubwaystation(Long subwaystation) {
        this.subwaystation = subwaystation;
    }

    public Long getArea() {
        return area;
    }

    public void setArea(Long area) {
        this.area = area;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public Long getCate() {
        return cate;
    }

    public void setCate(Long cate) {
        this.cate = cate;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public Sort getSort() {
        return sort;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public QueryFilter getFilter() {
        return filter;
    }

    public void setFilter(QueryFilter filter) {
        this.filter = filter;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getStartendday() {
        return startendday;
    }

    public void setStartendday(String startendday) {
        this.startendday = startendday;
    }

    public boolean getHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    /**
     * Object.clone copies every field by reference, so checkDate and the strings are shared with
     * the copy. Only filter gets its own set, via QueryFilter.clone, and as a LinkedHashSet clone
     * that set still shares the FilterValue elements. Since Query implements Cloneable, the catch
     * branch returning null is not reached.
     */
    public Object clone() {
        try {
            Query obj = (Query) super.clone();
            if (this.filter != null) {
                obj.filter = (QueryFilter) this.filter.clone();
            }
            return obj;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getAreaGroupId() {
        return areaGroupId;
    }

    public void setAreaGroupId(long areaGroupId) {
        this.areaGroupId = areaGroupId;
    }

    /**
     * Gson writes every non-static, non-transient field, including the filter set and checkDate;
     * deSerialization reads such a string back into a new Query.
     */
    public static String genSerialization(Query query) {
        Gson gson = new Gson();
        return gson.toJson(query);
    }

    public static Query deSerialization(String queryStr) {
        Gson gson = new Gson();
        return gson.fromJson(queryStr, Query.class);
    }

    @JsonBean
    public enum Sort {
        /**
         * 服务端默认排序
         */
        defaults,
        /**
         * 距离
         */
        distance,
        rating,
        /**
         * 酒店星级
         */
        start,
        /**
         * 销量
         */
        solds,
        /**
         * 低价优先
         */
        price,
        /**
         * 高价优先
         */
        priceDesc,
        /**
         * 评价
         */
        avgscore,
        /**
         * 低价优先
         */
        lowestprice,
        /**
         * 智能排序
         */
        smart,
        showPrice,
        marknumbers,
        avgPrice,
        avgPriceDesc,
        /**
         * 折扣
         */
        discount,
        starttime,
        tourstar
    }

    /**
     * Two millisecond timestamps. The constructor overwrites both field initializers with the
     * values passed and does not compare them, so callers must keep checkout after checkin
     * themselves.
     */
    public static class CheckDate implements Serializable{

        public Long checkinDate = DateTimeUtils.getToday().getTimeInMillis();
        public Long checkoutDate = checkinDate + ONE_DAY;

        public CheckDate(long checkinDate, long checkoutDate) {
            this.checkinDate = checkinDate;
            this.checkoutDate = checkoutDate;
        }
    }


    @JsonBean
    public enum Range {
        one("1000"),
        three("3000"),
        five("5000"),
        ten("10000"),
        all("");

        private final String key;

        Range(String key) {
            this.key = key;
        }

        /**
         * TextUtils.equals is null-safe, so a null or unknown string falls through to all, and ""
         * also matches all's key. For example, "3000" gives three, while "2000" gives all.
         */
        public static Range instanceFromString(String m) {
            for (Range range : values()) {
                if (TextUtils.equals(m, range.getKey())) {
                    return range;
                }
            }
            return all;
        }

        public String getKey() {
            return key;
        }
    }

}
