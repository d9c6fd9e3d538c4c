/*
 * Holder for the school used as a search center. The only constructor takes the id, so every
 * instance starts with that id set and no position.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.model.JsonBean;

/**
 * The school that a deal list is searched around: its place and the search range in meters.
 */
@JsonBean
public class QuerySchool {
    private long id;
    /**
     * lat and lng are boxed Doubles, so a missing position is null and cannot be mistaken for 0.0.
     */
    private Double lat;
    private Double lng;
    /**
     * An int with no bounds check here.
     */
    private int range;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public QuerySchool(long id) {
        this.id = id;
    }
}
