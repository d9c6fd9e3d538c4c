/*
 * Maps the integer room status codes 1 to 4 to a constant and a label, and looks them up by code
 * or label. Both lookups fall back to DISABLE when nothing matches.
 */
package com.sankuai.hotel.reservation;

import java.util.ArrayList;
import java.util.List;

public enum RoomStatusEnum {

    OPEN(1, "房间可用"), FULL(2, "房间已满"), CLOSED(3, "房间不可用"),DISABLE(4, "房间不可预约");

    private int key;

    private String value;

    private RoomStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static List<String> getValues(List<RoomStatusEnum> sorts) {
        List<String> list = new ArrayList<String>();
        for (RoomStatusEnum sort : sorts) {
            list.add(sort.value);
        }
        return list;
    }

    /**
     * An unknown code, such as 0 or 5, is read as DISABLE rather than raising an error.
     */
    public static RoomStatusEnum getByKey(int key) {
        for (RoomStatusEnum currentRoomStatus : RoomStatusEnum.values()) {
            if (currentRoomStatus.getKey() == key) {
                return currentRoomStatus;
            }
        }
        return DISABLE;
    }

    /**
     * Matches the exact label text. A null or unknown name returns DISABLE.
     */
    public static RoomStatusEnum getByName(String name){
        for (RoomStatusEnum currentSort : RoomStatusEnum.values()) {
            if (currentSort.getValue().equals(name)) {
                return currentSort;
            }
        }
        return DISABLE;
    }

}
