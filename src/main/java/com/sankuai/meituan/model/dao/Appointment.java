/*
 * Mutable bean for one appointment: twelve persisted fields that AppointmentDao maps to the
 * appointment table, in the same order as the full constructor, plus roomName, which
 * AppointmentDao never binds or reads. Being Serializable, an instance can be passed whole
 * wherever Java serialization is used.
 */
package com.sankuai.meituan.model.dao;

import java.io.Serializable;

public class Appointment implements Serializable {

	/**
	 * May be null before insert; AppointmentDao.updateKeyAfterInsert then sets it to the row id
	 * SQLite assigned.
	 */
	private Long aptId;
	private String userName;
	/**
	 * Boxed rather than primitive so that a NULL column can come back as null; the same holds for
	 * every boxed field in this class.
	 */
	private Integer days;
	private Long hotelId;
	private String roomType;
	private Integer status;
	private Integer roomCount;
	private Long checkinTime;
	private Long checkoutTime;
	private String sourceId;
	private String orderId;
	private String phone;
	/** Display name of roomType; not a column of the table. */
	private String roomName;

	/**
	 * Leaves every field null.
	 */
	public Appointment() {
	}

	public Appointment(Long aptId) {
		this.aptId = aptId;
	}

	/**
	 * Parameter order is the column order 0 to 11 that AppointmentDao.readEntity passes in;
	 * roomName is not a parameter, so it stays null on an instance built here.
	 */
	public Appointment(Long aptId, String userName, Integer days, Long hotelId,
			String roomType, Integer status, Integer roomCount,
			Long checkinTime, Long checkoutTime, String sourceId,
			String orderId, String phone) {
		this.aptId = aptId;
		this.userName = userName;
		this.days = days;
		this.hotelId = hotelId;
		this.roomType = roomType;
		this.status = status;
		this.roomCount = roomCount;
		this.checkinTime = checkinTime;
		this.checkoutTime = checkoutTime;
		this.sourceId = sourceId;
		this.orderId = orderId;
		this.phone = phone;
	}

	public Long getAptId() {
		return aptId;
	}

	public Long getCheckinTime() {
		return checkinTime;
	}

	public Long getCheckoutTime() {
		return checkoutTime;
	}

	public Integer getDays() {
		return days;
	}

	public Long getHotelId() {
		return hotelId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPhone() {
		return phone;
	}

	public Integer getRoomCount() {
		return roomCount;
	}

	public String getRoomType() {
		return roomType;
	}

	public String getSourceId() {
		return sourceId;
	}

	public Integer getStatus() {
		return status;
	}

	public String getUserName() {
		return userName;
	}

	public void setAptId(Long aptId) {
		this.aptId = aptId;
	}

	public void setCheckinTime(Long checkinTime) {
		this.checkinTime = checkinTime;
	}

	public void setCheckoutTime(Long checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public void setHotelId(Long hotelId) {
		this.hotelId = hotelId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRoomCount(Integer roomCount) {
		this.roomCount = roomCount;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
