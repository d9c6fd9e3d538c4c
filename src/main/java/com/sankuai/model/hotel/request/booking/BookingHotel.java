/*
 * Holds one status entry for a room as Gson reads it from JSON, and BookingHotelRoom keeps a list
 * of these in statusList. The getters and setters only copy fields, with no checks or defaults.
 */
package com.sankuai.model.hotel.request.booking;

import com.sankuai.model.JsonBean;

import com.google.gson.annotations.SerializedName;

@JsonBean
public class BookingHotel {

    /**
     * The JSON keys freeCount, bizDay, soldPrice and marketPrice are bound to count, date, price
     * and value, so renaming these fields keeps parsing working but changing an annotation value
     * does not.
     */
    @SerializedName("freeCount")
    private int count;
    @SerializedName("bizDay")
    private long date;
    @SerializedName("soldPrice")
    private long price;
    /**
     * roomName and roomType have no annotation, so their JSON keys must match the field names
     * exactly.
     */
    private String roomName;
    private String roomType;
    @SerializedName("marketPrice")
    private long value;

    public int getCount() {
        return count;
    }

    public long getDate() {
        return date;
    }

    public long getPrice() {
        return price;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomType() {
        return roomType;
    }

    public long getValue() {
        return value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setPrice(long price) {
        this.price = price;
    }


    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }


    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setValue(long value) {
        this.value = value;
    }

}
