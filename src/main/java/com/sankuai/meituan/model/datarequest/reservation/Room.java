/*
 * Describes a room as Gson reads it from JSON: a name, a type and a list of statuses.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Room {
    private String name;
    /**
     * The JSON key "statusList" fills the field named room.
     */
    @SerializedName("statusList")
    private List<RoomStatus> room;
    /**
     * The JSON key "roomType" fills the field named type.
     */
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
