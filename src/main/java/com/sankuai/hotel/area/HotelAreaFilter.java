/*
 * Area filter categories, each pairing a string key, an int code and a display title, with lookups
 * by code, by key or by declaration position. Lookups by code or key fall back to AREA, while the
 * position lookup returns null when out of range.
 */
package com.sankuai.hotel.area;

public enum HotelAreaFilter {
    NEAR("near", 0, "附近"),
    HOT("hot", 1, "热门"),
    AREA("area", 2, "商区"),
    TRANSPORT("transport", 3, "机场车站"),
    SUBWAY("subway", 4, "地铁站"),
    COLLEGE("college", 5, "高校"),
    MECCA("mecca", 6, "景点"),
    NOLIMIT("nolimit", 7, "不限");

    private String filter;
    private int value;
    private CharSequence title;

    private HotelAreaFilter(String filter, int value, CharSequence title) {
        this.filter = filter;
        this.value = value;
        this.title = title;
    }

    /**
     * Linear scan over the constants, so an unknown code such as 9 yields AREA rather than null.
     */
    public static HotelAreaFilter fromValue(int value) {
        for (HotelAreaFilter filter : values()) {
            if (filter.value == value)
                return filter;
        }
        return AREA;
    }

    public static HotelAreaFilter fromFilter(String filter) {
        for (HotelAreaFilter fil : values()) {
            if (fil.filter.equals(filter))
                return fil;
        }
        return AREA;
    }

    /**
     * The index is the declaration position, which matches each constant's value unless setValue
     * has changed it.
     */
    public static HotelAreaFilter fromIndex(int index) {
        if (index < 0 || index >= values().length)
            return null;
        return values()[index];
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public CharSequence getTitle() {
        return title;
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
