/*
 * Plain data holder for one room reservation: appointment, hotel, deal and order ids, room type
 * and count, guest name and mobile, and check-in and check-out dates kept as long values. Gson
 * annotations tie it to JSON, and the private fields are reached only through their getters and
 * setters.
 */
package com.sankuai.hotel.reservation;

import com.google.gson.annotations.SerializedName;

public class ReservationInfo {
    private long appointmentId;
    private String roomType;
    private int roomCount;
    /**
     * The serialized name matches the field name, so the JSON key stays username even if the field
     * is renamed.
     */
    @SerializedName("username")
    private String username;
    private String mobile;
    private long hotelId;
    private long dealId;
    private long orderId;
    /**
     * This pins the JSON key to checkinDate in the same way; checkoutDate has no annotation and
     * relies on its field name.
     */
    @SerializedName("checkinDate")
    private long checkinDate;
    private long checkoutDate;

    public final long getAppointmentId() {
        return appointmentId;
    }

    public final void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public final void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public final void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public final long getHotelId() {
        return hotelId;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public final long getDealId() {
        return dealId;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setDealId(long dealId) {
        this.dealId = dealId;
    }

    public final String getRoomType() {
        return roomType;
    }

    public final void setCheckinDate(long checkinDate) {
        this.checkinDate = checkinDate;
    }

    public final int getRoomCount() {
        return roomCount;
    }

    public final void setCheckoutDate(long checkoutDate) {
        this.checkoutDate = checkoutDate;
    }

    public final String getUsername() {
        return username;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final String getMobile() {
        return mobile;
    }

    public final long getCheckinDate() {
        return checkinDate;
    }

    public final long getCheckoutDate() {
        return checkoutDate;
    }

    public final long getOrderId() {
        return orderId;
    }
}
