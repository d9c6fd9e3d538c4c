/*
 * Flattens a list of Room records into lookup structures: the room types in input order, a date
 * list taken from the first room, and a map from type plus date to a ReservationParams holding
 * that day's status. Fields are private and set only by build; the getters return the built lists
 * as they are.
 */
package com.sankuai.hotel.reservation;

import com.sankuai.meituan.model.datarequest.reservation.Room;
import com.sankuai.meituan.model.datarequest.reservation.RoomStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RoomStatusIndex {
    private List<Long> dates;
    private List<RoomType> roomTypes;
    private Map<String, ReservationParams> statusMap;

    public static RoomStatusIndex build(List<Room> list) {
        String name;
        String type;
        RoomStatusIndex roomStatusIndex = new RoomStatusIndex();
        Map statusMap = new HashMap();
        List<RoomType> roomTypes = new ArrayList();
        List<Long> dates = new ArrayList();
        // The list must not be null; an empty list yields empty types, dates and map.
        int size = list.size();
        // Later rooms add no dates, so a date found only on a later room gets a map entry but no
        // place in getDates.
        for (int i = 0; i < size; i++) {
            Room room = list.get(i);
            type = room.getType();
            name = room.getName();
            RoomType roomType = new RoomType(type, name);
            roomTypes.add(roomType);
            for (RoomStatus roomStatus : room.getRoom()) {
                // The first room's dates make up the date list.
                if (i == 0) {
                    dates.add(Long.valueOf(roomStatus.getDate()));
                }
                ReservationParams reservationParams = new ReservationParams();
                // The contact fields carry the room type and room name, and updateTime carries the
                // status date; readers of the map must read them back from those fields.
                reservationParams.setContactName(type);
                reservationParams.setContactPhone(name);
                reservationParams.setUpdateTime(roomStatus.getDate());
                reservationParams.setStatus(roomStatus.getRoomStatus());
                // The key is the type string followed by the decimal date, e.g. type "A" with date
                // 1000 gives "A1000"; a repeated type and date overwrites the earlier entry.
                statusMap.put(type + roomStatus.getDate(), reservationParams);
            }
        }
        roomStatusIndex.dates = dates;
        roomStatusIndex.roomTypes = roomTypes;
        roomStatusIndex.statusMap = statusMap;
        return roomStatusIndex;
    }

    public final ReservationParams getStatus(long date, String type) {
        String key = type + date;
        // Builds the key in the same type-then-date order as build; returns null when no room of
        // that type has a status for that date, so callers must handle null.
        return this.statusMap.containsKey(key) ? this.statusMap.get(key) : null;
    }

    public final List<RoomType> getRoomTypes() {
        return this.roomTypes;
    }

    public final List<Long> getDates() {
        return this.dates;
    }
}
