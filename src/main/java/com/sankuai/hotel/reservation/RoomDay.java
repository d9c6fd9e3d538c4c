/*
 * One calendar date with the room types offered on it. hasRooms returns the negation of
 * CollectionUtils.isEmpty on the list, and CalendarAdapter uses it for the status word and the
 * rows' enabled state.
 */
package com.sankuai.hotel.reservation;

import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

public final class RoomDay {
    private long date;
    private List<RoomType> rooms;

    public final long getDate() {
        return this.date;
    }

    public final void setDate(long j) {
        this.date = j;
    }

    public final void setRooms(List<RoomType> list) {
        this.rooms = list;
    }

    public final boolean hasRooms() {
        return !CollectionUtils.isEmpty(this.rooms);
    }

    public final List<RoomType> getRooms() {
        return this.rooms;
    }
}
