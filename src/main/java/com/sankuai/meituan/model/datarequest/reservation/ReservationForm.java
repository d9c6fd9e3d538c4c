/*
 * Holds the fields of a hotel reservation: hotel, user, source, stay times, contact details, room
 * count and type, a comment, a notice flag and an optional order id. It is filled through setters.
 * convert2ListPair turns a form into HTTP name-value pairs by way of a bean-to-map conversion.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import com.sankuai.meituan.model.BeanConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ReservationForm {
    private long hotelId;
    private long userId;
    private long sourceId;
    private int aptType;
    private long checkinTime;
    private long checkoutTime;
    private String userName;
    private String phone;
    private int roomCount;
    private String roomType;
    private String comment;
    private int msgNotice;
    /**
     * This is boxed, unlike the other numeric fields, so it can stay null instead of defaulting to
     * 0.
     */
    private Long orderId;

    /**
     * This returns null rather than an empty list when form is null.
     */
    public static List<BasicNameValuePair> convert2ListPair(ReservationForm form) {
        if (null == form) {
            return null;
        }
        List<BasicNameValuePair> list = new ArrayList<>();
        // The pair names and which fields appear depend on BeanConvert.beanToMap, and the list
        // follows the map's iteration order.
        Map<String, Object> map = BeanConvert.beanToMap(form);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // String.valueOf turns a null value into the text "null", so an unset orderId, comment
            // or phone is sent as that string unless the map leaves it out.
            list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return list;
    }

    public int getAptType() {
        return aptType;
    }

    public long getCheckinTime() {
        return checkinTime;
    }

    public long getCheckoutTime() {
        return checkoutTime;
    }

    public String getComment() {
        return comment;
    }

    public int getMsgNotice() {
        return msgNotice;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public String getRoomType() {
        return roomType;
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAptType(int aptType) {
        this.aptType = aptType;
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

    public void setMsgNotice(int msgNotice) {
        this.msgNotice = msgNotice;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
