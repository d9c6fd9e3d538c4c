/*
 * Gson bean for the area list response; each field is filled from the JSON key named in its
 * SerializedName, and a key absent from the JSON leaves its field null. AreaListRequest reads it
 * only in convertDataElement, where the list behind getAreas() is changed in place by adding group
 * entries at its front.
 */
package com.sankuai.meituan.model.datarequest.area;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;

import java.util.List;

@JsonBean
public class AreaResult {

    @SerializedName("subareasinfo")
    private List<Area> subareas;

    @SerializedName("areasinfo")
    private List<Area> areas;

    /**
     * Plain ids, resolved against the subareas by id when the hot areas group is built.
     */
    @SerializedName("hotareas")
    private List<Long> hotAreas;

    @SerializedName("hotlandmarks")
    private List<Landmark> hotLandmarks;

    /**
     * The JSON key "landmarks" fills hotelLandmarks, while "hotlandmarks" fills hotLandmarks.
     */
    @SerializedName("landmarks")
    private List<HotelLandmark> hotelLandmarks;

    public List<Area> getSubareas() {
        return subareas;
    }

    public void setSubareas(List<Area> subareas) {
        this.subareas = subareas;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    public List<Long> getHotAreas() {
        return hotAreas;
    }

    public void setHotAreas(List<Long> hotAreas) {
        this.hotAreas = hotAreas;
    }

    public List<Landmark> getHotLandmarks() {
        return hotLandmarks;
    }

    public void setHotLandmarks(List<Landmark> hotLandmarks) {
        this.hotLandmarks = hotLandmarks;
    }

    public List<HotelLandmark> getHotelLandmarks() {
        return hotelLandmarks;
    }

    public void setHotelLandmarks(List<HotelLandmark> hotelLandmark) {
        this.hotelLandmarks = hotelLandmark;
    }


}
