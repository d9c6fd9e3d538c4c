/*
 * Describes one room type and its list of statuses, filled from JSON by Gson. The annotations read
 * the JSON keys "statusList" and "roomType" into the fields room and type.
 */
package com.sankuai.model.hotel.request.reservation;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Room {
    private String name;
    @SerializedName("statusList")
    private List<RoomStatus> room;
    @SerializedName("roomType")
    private String type;

    public String getName() {
        return name;
    }

    public List<RoomStatus> getRoom() {
        return room;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoom(List<RoomStatus> room) {
        this.room = room;
    }

    public void setType(String type) {
        this.type = type;
    }
}
