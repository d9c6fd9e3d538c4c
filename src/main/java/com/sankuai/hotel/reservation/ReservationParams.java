/*
 * Mutable holder for one room's reservation settings: contact name and phone, an update time and
 * an availability status.
 */
package com.sankuai.hotel.reservation;

public final class ReservationParams {
    private String contactName;
    private String contactPhone;
    /**
     * RoomSwitchListener stores a RoomAvailability OPEN or CLOSED code here.
     */
    private int status;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    private long updateTime;

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public final void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
