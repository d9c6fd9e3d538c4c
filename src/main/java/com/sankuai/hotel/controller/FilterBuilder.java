/*
 * Holds one set of deal-filter choices: district, school, location, category, sort, the around-me
 * radius and list positions. genQuery turns them into a Query. The whole object is stored as JSON
 * and restored later. clone relies on Object.clone, so a copy shares its School, District and enum
 * references with the source.
 */
package com.sankuai.hotel.controller;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.hotel.groupon.CategoryEnum;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.meituan.model.dao.District;
import com.sankuai.meituan.model.dao.School;
import com.sankuai.meituan.model.dataset.Query;
import com.sankuai.meituan.model.dataset.QuerySchool;

/**
 * Fields round-trip through Gson via deSerialization and genSerialization.
 */
public class FilterBuilder implements Cloneable {

    private long cityId;
    private String location;
    private School school;
    private District district;
    private CategoryEnum category;
    private SortEnum sort;
    private RangeEnum distance;
    private boolean isAround;
    /**
     * Both positions start at -1 until a setter stores a selection.
     */
    private int groupPosition = -1;
    private int childPostion = -1;
    private int groupType;
    private int filter_type;

    public static FilterBuilder deSerialization(final String str) {
        final Gson gson = new Gson();
        // The JSON is parsed to a tree first so the raw district object can still be inspected
        // after binding.
        final JsonElement tree = gson.fromJson(str, JsonElement.class);
        final FilterBuilder filterBuilder = gson.fromJson(tree, FilterBuilder.class);
        // Gson reads the field back as a plain District; a District2, written with its idString,
        // is read back as one so that genQuery still sends that id.
        if (filterBuilder != null && filterBuilder.district != null) {
            final JsonObject district = tree.getAsJsonObject().getAsJsonObject("district");
            if (district.has("idString")) {
                filterBuilder.district = gson.fromJson(district, District2.class);
            }
        }
        return filterBuilder;
    }

    public static String genSerialization(final FilterBuilder filterBuilder) {
        return new Gson().toJson(filterBuilder);
    }

    @Override
    public FilterBuilder clone() throws CloneNotSupportedException {
        return (FilterBuilder)super.clone();
    }

    public Query genQuery() {
        final Query query = new Query();
        if (this.district != null) {
            // A District2 sends its string id unchanged; any other District sends its numeric id
            // as text.
            if (this.district instanceof District2) {
                query.setDistrict(((District2)this.district).getIdString());
            } else {
                query.setDistrict(String.valueOf(this.district.getId()));
            }
        }
        // A school id of 0 counts as no school, so no school parameter is sent.
        if (this.school != null && this.school.getId() != 0) {
            final QuerySchool qs = new QuerySchool(this.school.getId());
            qs.setLat(this.school.getLat());
            qs.setLng(this.school.getLng());
            query.setSchool(qs);
        }
        if (!TextUtils.isEmpty(this.location)) {
            query.setLatlng(this.location);
        }
        if (this.category != null) {
            query.setCate(this.category.getKey());
        }
        if (this.sort != null) {
            // This runs after latlng is set above. When the sort is neither DISTANCE nor
            // around-me, latlng is reset to "": for example, DEFAULT with isAround false sends an
            // empty latlng even if location was set.
            if (this.sort == SortEnum.DISTANCE || this.isAround) {
                query.setSort(this.sort.getKey());
            } else {
                query.setLatlng("");
                query.setSort(this.sort.getKey());
            }
        }
        // When isAround is true, distance must be set, or this dereferences null.
        if (this.isAround) {
            query.setRadius(this.distance.getKey());
        }
        return query;
    }

    public CategoryEnum getCategory() {
        return this.category;
    }

    public int getChildPostion() {
        return this.childPostion;
    }

    public long getCityId() {
        return this.cityId;
    }

    public RangeEnum getDistance() {
        return this.distance;
    }

    public District getDistrict() {
        return this.district;
    }

    public int getFilterType() {
        return this.filter_type;
    }

    public int getGroupPosition() {
        return this.groupPosition;
    }

    public int getGroupType() {
        return this.groupType;
    }

    public String getLocation() {
        return this.location;
    }

    public School getSchool() {
        return this.school;
    }

    public SortEnum getSort() {
        return this.sort;
    }

    public boolean isAround() {
        return this.isAround;
    }

    public void setAround(final boolean isAround) {
        this.isAround = isAround;
    }

    public void setCategory(final CategoryEnum category) {
        this.category = category;
    }

    public void setChildPostion(final int childPostion) {
        this.childPostion = childPostion;
    }

    public void setCityId(final long cityId) {
        this.cityId = cityId;
    }

    public void setDistance(final RangeEnum distance) {
        this.distance = distance;
    }

    public void setDistrict(final District district) {
        this.district = district;
    }

    public void setFilterType(final int filter_type) {
        this.filter_type = filter_type;
    }

    public void setGroupPosition(final int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public void setGroupType(final int groupType) {
        this.groupType = groupType;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setSchool(final School school) {
        this.school = school;
    }

    public void setSort(final SortEnum sort) {
        this.sort = sort;
    }
}
