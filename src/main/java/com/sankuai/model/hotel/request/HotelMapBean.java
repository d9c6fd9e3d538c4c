package com.sankuai.model.hotel.request;

import com.google.gson.annotations.SerializedName;

/**
 * One hotel marker on the city map. Fields tagged with SerializedName are read from the short keys "cs",
 * "hg", "pch" and "pc". The fields id, lat and lng are read under their own names.
 */
public class HotelMapBean {

    @SerializedName("cs")
    private int commentScore;
    @SerializedName("hg")
    private int hasGroup;
    @SerializedName("pch")
    private int hourPrice;
    private long id;
    private double lat;
    private double lng;
    @SerializedName("pc")
    private long price;

    public int getCommentScore() {
        return this.commentScore;
    }

    public int getHasGroup() {
        return this.hasGroup;
    }

    public int getHourPrice() {
        return this.hourPrice;
    }

    public long getId() {
        return this.id;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public long getPrice() {
        return this.price;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public void setHasGroup(int hasGroup) {
        this.hasGroup = hasGroup;
    }

    public void setHourPrice(int hourPrice) {
        this.hourPrice = hourPrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
