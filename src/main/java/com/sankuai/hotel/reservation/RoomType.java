/*
 * Fixed pair of a room's type code and display name; RoomStatusIndex builds these and also uses
 * the type in its status-map keys.
 */
package com.sankuai.hotel.reservation;

public final class RoomType {
    private String name;
    private String type;

    public RoomType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public final String getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }
}
