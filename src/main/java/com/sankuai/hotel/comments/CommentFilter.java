/*
 * Fixed set of comment-list filters, each pairing a request key, a numeric code and a display
 * title, with lookups by key, by code and by position.
 */
package com.sankuai.hotel.comments;

public enum CommentFilter {
	ALL("all", 1, "全部"), GOOD("good", 2, "满意"), MID("mid", 3, "一般"), BAD("bad", 4, "不满意"), PIC(
			"pic", 5, "有图");

	private String filter;

	private int value;

	private CharSequence title;

	private CommentFilter(String filter, int value, CharSequence title) {
		this.filter = filter;
		this.value = value;
		this.title = title;
	}

	/**
	 * Linear scan; an unknown code falls back to ALL rather than null.
	 */
	public static CommentFilter fromValue(int value) {

		for (CommentFilter filter : values()) {
			if (filter.value == value) {
				return filter;
			}
		}

		return ALL;
	}

	/**
	 * Unknown keys fall back to ALL, and so does a null key, because equals(null) is false.
	 */
	public static CommentFilter fromFilter(String f) {
		for (CommentFilter filter : values()) {
			if (filter.filter.equals(f)) {
				return filter;
			}
		}
		return ALL;
	}

	/**
	 * The index follows declaration order (0 is ALL, 4 is PIC); an out-of-range index returns
	 * null, unlike the other two lookups.
	 */
	public static CommentFilter fromIndex(int index) {
		return (index >= 0 && index < values().length) ? values()[index] : null;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Enum constants are shared across the process, so these setters change the value every user
	 * of the constant sees.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public CharSequence getTitle() {
		return this.title;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

}
