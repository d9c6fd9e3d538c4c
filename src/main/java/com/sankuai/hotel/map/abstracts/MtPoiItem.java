/*
 * Holds one map point of interest: coordinates, id, title, content, an hour-room flag, a type and
 * optional Hotel or HotelPoi records, set and read through plain accessors; the E6 getters turn
 * degrees into integer micro-degrees.
 */
package com.sankuai.hotel.map.abstracts;

import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.model.hotel.dao.Hotel;

public class MtPoiItem {
    /**
     * Boxed so an unset coordinate stays null; getLat, getLng and the E6 getters unbox it and
     * throw NullPointerException if it was never set.
     */
    private Double lat;
    private Double lng;
    private long id;
    private String title;
    private String content;
    private boolean isHourRoom;
    private Hotel hotel;
    private HotelPoi hotelPoi;
    private String type;

    public String getContent() {
        return content;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public HotelPoi getHotelPoi() {
        return hotelPoi;
    }

    public long getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public String getLatLng() {
        // Empty unless both coordinates are set; %f prints six decimals, so 39.9 and 116.4 give
        // "39.900000,116.400000".
        return ((lat != null && lng != null) ? String.format("%f,%f", lat, lng) : "");
    }

    public int getLatitudeE6() {
        double ret = lat;
        // Values below 1000000 count as degrees and are scaled, so 39.9 becomes 39900000; larger
        // values count as already scaled and are only cast.
        if (lat < 1000000) {
            ret = (int) (lat * 1e6);
        }
        return (int) ret;
    }

    public double getLng() {
        return lng;
    }

    public int getLongitudeE6() {
        double ret = lng;
        // Same rule as the latitude.
        if (lng < 1000000) {
            ret = (int) (lng * 1e6);
        }
        return (int) ret;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isHourRoom() {
        return isHourRoom;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    public void setHotelPoi(HotelPoi hotelPoi) {
        this.hotelPoi = hotelPoi;
    }

    public void setHourRoom(boolean isHourRoom) {
        this.isHourRoom = isHourRoom;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
