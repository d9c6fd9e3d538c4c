/*
 * Links one deal id to its list of Room objects.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import com.sankuai.model.JsonBean;

import java.util.List;

/**
 * The rooms a deal can book, by day.
 */
@JsonBean
public class DealRoom {
    private long dealId;
    /**
     * Null when the JSON leaves it out.
     */
    private List<Room> rooms;

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        this.dealId = dealId;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }
}
