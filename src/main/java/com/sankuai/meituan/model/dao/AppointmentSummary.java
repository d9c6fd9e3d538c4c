/*
 * Mutable bean for one row of the appointment_summary table, which AppointmentSummaryDao maps in
 * the order aptId, orderId, status, roomNights, lastModified. Every field is a boxed type so a
 * NULL column can stay null; unlike in Appointment, orderId here is a Long rather than a String.
 */
package com.sankuai.meituan.model.dao;

public class AppointmentSummary {
	
	private Long aptId;
    private Long orderId;
    private Integer status;
    private Integer roomNights;
    private Long lastModified;

    public AppointmentSummary() {
    }

    public AppointmentSummary(Long aptId) {
        this.aptId = aptId;
    }

    /**
     * Parameter order is the column order that AppointmentSummaryDao.readEntity passes in.
     */
    public AppointmentSummary(Long aptId, Long orderId, Integer status, Integer roomNights, Long lastModified) {
        this.aptId = aptId;
        this.orderId = orderId;
        this.status = status;
        this.roomNights = roomNights;
        this.lastModified = lastModified;
    }

    public Long getAptId() {
        return aptId;
    }

    public void setAptId(Long aptId) {
        this.aptId = aptId;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getRoomNights() {
        return roomNights;
    }

    public void setRoomNights(Integer roomNights) {
        this.roomNights = roomNights;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
