/*
 * Mutable holder that the reservation screens fill through setters and that is mapped to JSON by
 * Gson. The SerializedName annotations rename some fields in JSON: quantity to roomCount, userName
 * to username, checkInDate to checkinDate, poiId to hotelId and appointId to appointmentId. The
 * other fields keep their Java names, so renaming one of those changes its JSON key.
 */
package com.sankuai.hotel.reservation;

import com.google.gson.annotations.SerializedName;

/**
 * What the user chose for a reservation (room type, rooms, dates, name and phone) and the order,
 * hotel, deal and appointment it belongs to. Its JSON uses the names ReservationInfo reads.
 */
public class ReservationResult {
    /**
     * roomType starts as an empty string rather than null, so getRoomType returns null only after
     * setRoomType(null). roomName has no such default.
     */
    private String roomType = "";
    private String roomName;
    @SerializedName("roomCount")
    private int quantity;
    @SerializedName("username")
    private String userName;
    private String mobile;
    @SerializedName("checkinDate")
    private long checkInDate;
    private long checkoutDate;
    private long orderId;
    @SerializedName("hotelId")
    private long poiId;
    /**
     * Through this class's methods, dealId can only be read and appointId can only be written.
     */
    private long dealId;
    @SerializedName("appointmentId")
    private long appointId;

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(long checkInDate) {
        this.checkInDate = checkInDate;
    }

    public long getCheckoutDate() {
        return checkoutDate;
    }

    public void setCheckoutDate(long checkoutDate) {
        this.checkoutDate = checkoutDate;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public long getDealId() {
        return dealId;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }
}
