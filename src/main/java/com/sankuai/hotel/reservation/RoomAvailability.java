/*
 * Availability states for a room, each with a numeric code from 1 to 4 read through getCode and a
 * label that has no getter here.
 */
package com.sankuai.hotel.reservation;

public enum RoomAvailability {
    OPEN(1, "房间可用"),
    FULL(2, "房间已满"),
    CLOSED(3, "房间不可用"),
    DISABLE(4, "房间不可预约");
    
    private int code;
    private String label;

    private RoomAvailability(int i, String str) {
        this.code = i;
        this.label = str;
    }

    public final int getCode() {
        return this.code;
    }
}
