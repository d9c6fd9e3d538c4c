/*
 * Sort options, each with a request key and a display label. Lookups by key or by label fall back
 * to DISTANCE when nothing matches.
 */
package com.sankuai.hotel.groupon;

import java.util.ArrayList;
import java.util.List;

public enum SortEnum {
	DEFAULT("dft", "默认排序"),
	DISTANCE("distance", "离我最近"),
	
	/**
	 * RATING and COMMENTS share the same label, so getByValue with that label returns RATING, the
	 * earlier constant.
	 */
	RATING("rating", "评价最高"),
	PRICE_ASC("price", "价格最低"), HOUR_PRICE_ASC("hour_price", "钟点房价格最低"), SOLD(
			"avg_solds", "人气最高"), 
	GROUPON("group", "团购优先"), COMMENTS("comment", "评价最高"), QUERY("query","搜索"),
	AROUND("around","附近");

	private String key;
	private String value;

	SortEnum(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns the labels in the order of the given list.
	 */
	public static List<String> getValues(List<SortEnum> sorts) {
		List<String> sortStrings = new ArrayList<String>();
		for (SortEnum sort : sorts) {
			sortStrings.add(sort.value);
		}
		return sortStrings;
	}

	public static SortEnum getByKey(String key) {
		for (SortEnum sort : SortEnum.values()) {
			if (sort.getKey().equals(key)) {
				return sort;
			}
		}
		// An unknown or null key falls back to DISTANCE, since equals(null) is false for every
		// key.
		return DISTANCE;
	}

	public static SortEnum getByValue(String value) {
		for (SortEnum sort : SortEnum.values()) {
			if (sort.getValue().equals(value)) {
				return sort;
			}
		}
		return DISTANCE;
	}

}
