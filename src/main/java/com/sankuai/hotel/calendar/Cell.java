/*
 * Holds one calendar day: its midnight time in milliseconds, day of month, label text and the
 * flags that set whether it is shown, can be tapped, is full or can only end a stay. Padding cells
 * are disabled, and cells order by date alone.
 */
package com.sankuai.hotel.calendar;

public class Cell{
	private long date;
	private boolean enable ;
	private int day;
	private String specialDay = "";
	private boolean clickable = true;
	private boolean isFull;
	private boolean unUseable;
	
	
	public boolean isFull() {
		return isFull;
	}
	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public boolean isEnable() {
		return enable;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public String getSpecialDay() {
		return specialDay;
	}
	public void setSpecialDay(String specialDay) {
		this.specialDay = specialDay;
	}
	
	public boolean isClickable() {
		return clickable;
	}
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	public boolean isUnUseable() {
		return unUseable;
	}
	public void setUnUseable(boolean unUseable) {
		this.unUseable = unUseable;
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof Cell) {
			Cell cell = (Cell) o;
			// Disabled cells never equal anything, not even themselves; enabled cells match on
			// date alone.
			return isEnable()&&cell.isEnable()&&cell.date == date;
		}
		return false;
	}
	
	public int compare(Cell rightCell){
		// Returns 1, 0 or -1 by date only, ignoring every flag, so padding cells with date -1 sort
		// before real days.
		return  date > rightCell.date ? 1 : date == rightCell.date ? 0 : -1;
	}
	
}
