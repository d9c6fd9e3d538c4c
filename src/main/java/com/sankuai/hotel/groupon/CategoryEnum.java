/*
 * Maps each hotel category to a list position, a string key and a display label, and looks
 * categories up by position or by label, falling back to ALL when nothing matches.
 */
package com.sankuai.hotel.groupon;

import java.util.ArrayList;
import java.util.List;

public enum CategoryEnum {

    /**
     * Positions 0 to 2 follow declaration order, so getValues lists labels in the order that
     * getByPosition expects.
     */
    ALL(0, "20", "全部"),
    POOR(1, "79", "经济型酒店"),
    RICH(2, "80", "豪华型酒店");

    private int position;
    private String key;
    private String value;

    private CategoryEnum(int position, String key, String value) {
        this.key = key;
        this.value = value;
        this.position = position;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    public static List<String> getValues() {
        List<String> values = new ArrayList<String>();
        for (CategoryEnum sort : CategoryEnum.values()) {
            values.add(sort.value);
        }
        return values;
    }

    public static CategoryEnum getByPosition(int position) {
        for (CategoryEnum value : CategoryEnum.values()) {
            if (value.getPosition() == position) {
                return value;
            }
        }
        return ALL;
    }

    /**
     * Labels are compared exactly; a null or unknown name returns ALL.
     */
    public static CategoryEnum getByName(String name) {
        for (CategoryEnum value : CategoryEnum.values()) {
            if (value.getValue().equals(name)) {
                return value;
            }
        }
        return ALL;
    }

}
