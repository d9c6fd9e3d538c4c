/*
 * Carries one booking order as a bean that Gson maps field by field. amount, count and createTime
 * come from the JSON keys totalMoney, roomCount and gmtCreate, and every other field uses its own
 * name. The accessors only store and return values with no checks, so fields absent from the JSON
 * stay 0 or null. Guests and per-night prices arrive as nested Guest and Detail lists, which are
 * plain public-field holders.
 */
package com.sankuai.pay.booking;

import com.sankuai.model.JsonBean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@JsonBean
public class BookingOrderInfo {
    /**
     * Gson reads and writes this under the key totalMoney, so renaming the field leaves the wire
     * name unchanged; it is an int, while each Detail price is a long.
     */
    @SerializedName("totalMoney")
    int amount;
    /**
     * Status codes are raw ints with no range check, so any value in the JSON is stored as is, and
     * 0 means either that code or an absent key.
     */
    int payStatus;
    int status;
    int checkinStatus;
    int refundStatus;
    /**
     * Filled from the key roomCount.
     */
    @SerializedName("roomCount")
    int count;
    /**
     * Filled from the key gmtCreate; like the other times it is a bare long.
     */
    @SerializedName("gmtCreate")
    long createTime;
    long payTime;
    long refundTime;
    long payDeadline;
    long checkinTime;
    long checkoutTime;
    long poiId;
    long id;
    String name;
    String phone;
    String roomType;
    String roomName;
    String comment;
    /**
     * These lists are the parsed objects themselves; the getters hand them out without copying, so
     * callers share them and can change them, and each is null when its key is missing.
     */
    List<Guest> guests;
    List<Detail> details;
    List<PayType> payTypes;

    public int getAmount() {
        return this.amount;
    }

    public int getCheckinStatus() {
        return this.checkinStatus;
    }

    public long getCheckinTime() {
        return this.checkinTime;
    }

    public long getCheckoutTime() {
        return this.checkoutTime;
    }

    public String getComment() {
        return this.comment;
    }

    public int getCount() {
        return this.count;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public List<Detail> getDetails() {
        return this.details;
    }

    public List<Guest> getGuests() {
        return this.guests;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public long getPayDeadline() {
        return this.payDeadline;
    }

    public int getPayStatus() {
        return this.payStatus;
    }

    public long getPayTime() {
        return this.payTime;
    }

    public List<PayType> getPayTypes() {
        return this.payTypes;
    }

    public String getPhone() {
        return this.phone;
    }

    public long getPoiId() {
        return this.poiId;
    }

    public int getRefundStatus() {
        return this.refundStatus;
    }

    public long getRefundTime() {
        return this.refundTime;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public String getRoomType() {
        return this.roomType;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCheckinStatus(int checkinStatus) {
        this.checkinStatus = checkinStatus;
    }

    public void setCheckinTime(long checkinTime) {
        this.checkinTime = checkinTime;
    }

    public void setCheckoutTime(long checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public void setGuests(List<Guest> guests) {
        this.guests = guests;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayDeadline(long payDeadline) {
        this.payDeadline = payDeadline;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayTypes(List<PayType> payTypes) {
        this.payTypes = payTypes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 入住人
     */
    @JsonBean
    public static class Guest {
        /**
         * Gson sets these public fields directly by name; any missing key leaves the field null.
         */
        public String name;
        public String phone;
        public String email;
    }

    /**
     * 每晚的房价：bizDay 为当天的时间，price 为价格（分）
     */
    @JsonBean
    public static class Detail {
        /**
         * Plain longs default to 0 when a night omits a key.
         */
        public long bizDay;
        public long price;
    }
}
