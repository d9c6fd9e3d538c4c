/*
 * Pairs a hotel id with its list of rooms, as read from JSON.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import java.util.List;

public class RoomInfo {
    private long hotelId;
    private List<Room> rooms;

    public long getHotelId() {
        return hotelId;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }
}
