/*
 * Describes one room of a hotel as Gson parses it from JSON: its own count, prices and booking
 * flag, plus statusList, a list of BookingHotel entries. BookingHotelRoomStatus holds a list of
 * these rooms.
 */
package com.sankuai.model.hotel.request.booking;

import com.sankuai.model.JsonBean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@JsonBean
public class BookingHotelRoom {

	/**
	 * The key mapping is the same as in BookingHotel: freeCount, soldPrice and marketPrice fill
	 * count, price and value.
	 */
	@SerializedName("freeCount")
	private int count;
	private long hotelId;
	// 是否可以预订
	private int isCanBooking;
	@SerializedName("soldPrice")
	private long price;
	private String roomName;
	private String roomType;
	//多条时代表多日房态
	private List<BookingHotel> statusList;
	@SerializedName("marketPrice")
	private long value;

	public int getCount() {
		return count;
	}

	public long getHotelId() {
		return hotelId;
	}

	public long getPrice() {
		return price;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getRoomType() {
		return roomType;
	}

	/**
	 * Returns the field itself, so it is null when the JSON has no statusList, and a caller that
	 * edits the list edits this object.
	 */
	public List<BookingHotel> getStatusList() {
		return statusList;
	}

	public long getValue() {
		return value;
	}

	/**
	 * Returns the raw int rather than a boolean, and there is no setter, so only deserialization
	 * fills it.
	 */
	public int isCanBooking() {
		return isCanBooking;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}
	
	public void setPrice(long price) {
		this.price = price;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public void setStatusList(List<BookingHotel> statusList) {
		this.statusList = statusList;
	}

	public void setValue(long value) {
		this.value = value;
	}

}
