/*
 * Serializable, so cells can be put into bundles and intents. type, name and time can only be
 * written through this class, and status alone can be read back. Fields that are never set stay
 * null or 0.
 */
package com.sankuai.hotel.reservation;

import java.io.Serializable;

/**
 * One cell of the room calendar: a room type on one day and its RoomStatusEnum key.
 */
public class CalendarCell implements Serializable {
    private String type;
    private String name;
    private long time;
    private int status;

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
