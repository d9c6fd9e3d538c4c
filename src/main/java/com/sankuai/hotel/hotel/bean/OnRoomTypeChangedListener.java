/*
 * Single-method callback interface receiving one boolean flag, isDpay.
 */
package com.sankuai.hotel.hotel.bean;

public interface OnRoomTypeChangedListener {

	void onRoomTypeChanged(boolean isDpay);
}
