/*
 * Groups the Room entries returned for one hotel, identified by hotelId, as a plain bean.
 */
package com.sankuai.model.hotel.request.reservation;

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
