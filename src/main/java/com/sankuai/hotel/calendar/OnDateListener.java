/*
 * Receives the calendar cell the user tapped; the fragment implements it.
 */
package com.sankuai.hotel.calendar;

public interface OnDateListener {
	void onDateChoose(Cell startCell);
}
