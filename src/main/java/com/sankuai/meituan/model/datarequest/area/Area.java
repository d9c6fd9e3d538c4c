/*
 * A tree node for the area filter. Each Area may nest further Area objects in children and may
 * also list the ids of its sub-areas. Both lists come straight from JSON, and nothing checks that
 * they agree with each other.
 */
package com.sankuai.meituan.model.datarequest.area;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;

import java.util.List;

/**
 * One area of a city as the area filter lists it: a business district, a group of them, or a landmark.
 */
@JsonBean
public class Area {
    private long id;
    private String name;
    private String slug;
    /**
     * Stored as a raw int and not checked against any set of values.
     */
    private int type;
    /**
     * Gson fills this field from the JSON key "subareas"; the Java name differs from that key.
     */
    @SerializedName("subareas")
    private List<Long> subAreaIds;
    /**
     * Same type as its parent, so the tree can be nested to any depth. The list is null wherever
     * the JSON leaves it out.
     */
    private List<Area> children;
    /**
     * A flag only; this class does not link an area to any HotelLandmark object.
     */
    private boolean hotelLandmarks;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Long> getSubAreaIds() {
        return subAreaIds;
    }

    public void setSubAreaIds(List<Long> subAreaIds) {
        this.subAreaIds = subAreaIds;
    }

    public List<Area> getChildren() {
        return children;
    }

    public void setChildren(List<Area> children) {
        this.children = children;
    }

    public boolean isHotelLandmarks() {
        return hotelLandmarks;
    }

    public void setHotelLandmarks(boolean hotelLandmarks) {
        this.hotelLandmarks = hotelLandmarks;
    }
}
