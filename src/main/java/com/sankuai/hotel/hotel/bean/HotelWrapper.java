/*
 * Pairs a Hotel, set once in the constructor, with a distance and its display string; those two
 * stay 0 and null until their setters run.
 */
package com.sankuai.hotel.hotel.bean;

import com.sankuai.model.hotel.dao.Hotel;

public class HotelWrapper {

	private Hotel hotel;
	private float distance;
	private String distance4display;

	public HotelWrapper(Hotel hotel) {
		this.hotel = hotel;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public Hotel getHotel() {
		return hotel;
	}

	public String getDistance4display() {
		return distance4display;
	}

	public void setDistance4display(String distance4display) {
		this.distance4display = distance4display;
	}

}
