/*
 * Plain holder that pairs a room-status code with a date through getters and setters; nothing here
 * interprets either value.
 */
package com.sankuai.meituan.model.datarequest.reservation;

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
