/*
 * Has only getters, so it is filled from outside the class; a missing key or status reads 0, not
 * the offered value 1.
 */
package com.sankuai.hotel.groupon;

/**
 * One entry of a deal's attrJson list, read by DealBean: the amenity key, its status (1 means
 * offered) and its display name.
 */
public class Attachment {
    private int key;
    private int status;
    private String iconName;

    public int getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public String getIconName() {
        return iconName;
    }
}
