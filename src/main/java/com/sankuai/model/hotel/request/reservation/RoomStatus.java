/*
 * Holds one entry, an int roomStatus and a long date, each with a getter and setter; values are
 * not checked.
 */
package com.sankuai.model.hotel.request.reservation;

// json转换为pojo对象
public class RoomStatus {

    private int roomStatus;

    private long date;

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
