/*
 * Holds the fields of a hotel reservation request as a mutable bean and flattens it into Apache
 * HTTP name-value pairs for sending as form parameters. Callers fill the fields through the
 * setters first, then pass the object to convert2ListPair. That method turns the bean into a map
 * with BeanConvert.beanToMap and makes one string pair from each map entry, so it has no field
 * names of its own.
 */
package com.sankuai.model.hotel.request.reservation;

import com.sankuai.meituan.model.BeanConvert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.message.BasicNameValuePair;

public class ReservationForm {
    private long checkinTime;
    private long checkoutTime;
    private String comment;
    private int msgNotice;
    /**
     * Boxed Long, unlike the other numeric fields, so it can stay null when no order exists
     * instead of defaulting to 0.
     */
    private Long orderId;
    private String phone;
    private int roomCount;
    private String roomType;
    private long sourceId;
    private String userName;

    /**
     * Returns null, not an empty list, for a null form, so callers must check the result.
     * Otherwise the pairs follow the iteration order of the map that beanToMap returns.
     */
    public static List<BasicNameValuePair> convert2ListPair(ReservationForm form) {
        List<BasicNameValuePair> result = null;
        if (form != null) {
            result = new ArrayList<>();
            // 先把实体对象转换成Map
            Map<String, Object> map = BeanConvert.beanToMap(form);
            Iterator<Entry<String, Object>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, Object> entry = it.next();
                // String.valueOf makes each value text, so a roomCount of 2 becomes "2" and a null
                // value becomes the literal text "null".
                result.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
        }
        return result;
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

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
