/*
 * Copies type and name out of a RoomType when it is built, so later changes to that RoomType do
 * not show here. The constructor reads from roomType, so it must not be null. Nothing changes the
 * fields after construction.
 */
package com.sankuai.hotel.reservation;

/**
 * A room type offered in the room type picker; valid is false when it is not open on every night
 * of the stay.
 */
public class RoomTypeListItem {
    private String type;
    private String name;
    private boolean valid;

    public RoomTypeListItem(RoomType roomType, boolean valid) {
        this.type = roomType.getType();
        this.name = roomType.getName();
        this.valid = valid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return valid;
    }
}
