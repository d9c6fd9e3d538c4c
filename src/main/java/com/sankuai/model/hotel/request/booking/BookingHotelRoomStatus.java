/*
 * Top of the room-status JSON tree as Gson reads it: an id, wifi and broadband strings, and rooms,
 * a list of BookingHotelRoom, each carrying its BookingHotel entries.
 */
package com.sankuai.model.hotel.request.booking;

import com.sankuai.model.JsonBean;

import java.util.List;

@JsonBean
public class BookingHotelRoomStatus {
    private String broadband;
    private long id;
    /**
     * No field here is annotated, so JSON keys must match the field names, and rooms stays null
     * when the key is absent.
     */
    private List<BookingHotelRoom> rooms;
    private String wifi;

    public String getBroadband() {
        return broadband;
    }

    public long getId() {
        return id;
    }

    public List<BookingHotelRoom> getRooms() {
        return rooms;
    }

    public String getWifi() {
        return wifi;
    }

    public void setBroadband(String broadband) {
        this.broadband = broadband;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRooms(List<BookingHotelRoom> rooms) {
        this.rooms = rooms;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
