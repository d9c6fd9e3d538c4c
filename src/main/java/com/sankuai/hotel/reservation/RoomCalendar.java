/*
 * Holds room availability as a grid of room types by dates, stored as a flat map of cells, and
 * answers booking questions over it. convertRoom2Calendar builds the grid from server Room lists,
 * and getRoom turns one row back into a Room. The date list and room-type list drive each query,
 * and each cell is found by joining a type string with a date, so the key rule in getCell and
 * convertRoom2Calendar must stay the same. Gson field names let the grid be serialized as a whole.
 */
package com.sankuai.hotel.reservation;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.model.datarequest.reservation.Room;
import com.sankuai.meituan.model.datarequest.reservation.RoomStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomCalendar implements Serializable {

    /**
     * The map key is the room type followed by the date's decimal digits: type "7" with date 100
     * gives key "7100".
     */
    @SerializedName("room_types")
    private List<RoomType> roomTypes;
    @SerializedName("cells_map")
    private Map<String, CalendarCell> cellsMap;
    @SerializedName("dates")
    private List<Long> dates;

    public List<RoomType> getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(List<RoomType> roomTypes) {
        this.roomTypes = roomTypes;
    }

    public List<Long> getDates() {
        return dates;
    }

    public void setDates(List<Long> dates) {
        this.dates = dates;
    }

    public Map<String, CalendarCell> getCellsMap() {
        return cellsMap;
    }

    public void setCellsMap(Map<String, CalendarCell> cellsMap) {
        this.cellsMap = cellsMap;
    }

    /**
     * Returns null when no cell has this type and date, and callers below read the status of the
     * result directly.
     */
    public CalendarCell getCell(long date, String type) {
        String key = type + date;
        CalendarCell cell = null;
        if (cellsMap.containsKey(key)) {
            cell = cellsMap.get(key);
        }

        return cell;
    }


    /**
     * Room types keep the input order, and an empty list gives an empty calendar. A later cell
     * with the same type and date replaces an earlier one.
     */
    public static RoomCalendar convertRoom2Calendar(List<Room> rooms) {
        RoomCalendar calendar = new RoomCalendar();
        Map<String, CalendarCell> cellMap = new HashMap<String, CalendarCell>();
        List<RoomType> roomTypes = new ArrayList<RoomType>();
        List<Long> dates = new ArrayList<Long>();
        for (int i = 0, rSize = rooms.size(); i < rSize; i++) {
            Room r = rooms.get(i);
            String type = r.getType();
            String name = r.getName();
            RoomType roomType = new RoomType(type, name);
            roomTypes.add(roomType);
            List<RoomStatus> status = r.getRoom();
            for (RoomStatus rs : status) {
                // Only the first room's status list supplies the shared date list, so every room
                // is assumed to cover the same dates.
                if (i == 0) {
                    dates.add(rs.getDate());
                }
                CalendarCell cell = new CalendarCell();
                cell.setType(type);
                cell.setName(name);
                cell.setTime(rs.getDate());
                cell.setStatus(rs.getRoomStatus());
                cellMap.put(type + rs.getDate(), cell);
            }

        }

        calendar.setDates(dates);
        calendar.setRoomTypes(roomTypes);
        calendar.setCellsMap(cellMap);
        return calendar;
    }

    /**
     * Keeps the room types that are open on each night of the stay, counting open cells from the
     * start of the range and stopping at the first that is not open. For example, a 3-night stay
     * whose cells are OPEN, OPEN, FULL counts 2 and is left out.
     */
    public List<RoomType> getValidNightsRoomTypes(long checkIn, long checkOut) {
        List<RoomType> compatRoomTypes = new ArrayList<RoomType>();
        List<RoomType> rts = this.getRoomTypes();
        List<Long> dates = this.getDates();
        // Truncating division, so a span that is not a whole number of days rounds down.
        int nights = (int) ((checkOut - checkIn) / (24 * 3600 * 1000L));
        for (RoomType roomType : rts) {
            int validCount = 0;
            for (long d : dates) {
                if (d >= checkIn && d < checkOut) {
                    CalendarCell cell = this.getCell(d, roomType.getType());
                    if (cell.getStatus() == RoomStatusEnum.OPEN.getKey()) {
                        validCount++;
                    } else {
                        break;
                    }
                }
            }
            // The count only reaches nights when the date list holds every day in the range, so a
            // date missing from the list makes the room type fail.
            if(validCount == nights){
                compatRoomTypes.add(roomType);
            }
        }

        return compatRoomTypes;
    }

    /**
     * Same availability test as getValidNightsRoomTypes, but every room type is returned, each
     * paired with whether it passed.
     */
    public List<RoomTypeListItem> getRoomTypeListItem(long checkIn, long checkOut) {
        List<RoomTypeListItem> items = new ArrayList<RoomTypeListItem>();
        List<RoomType> rts = this.getRoomTypes();
        List<Long> dates = this.getDates();
        int need = (int) ((checkOut - checkIn) / (24 * 3600 * 1000L));
        for (RoomType roomType : rts) {
            int validCount = 0;
            for (long d : dates) {
                if (d >= checkIn && d < checkOut) {
                    CalendarCell cell = this.getCell(d, roomType.getType());
                    if (cell.getStatus() == RoomStatusEnum.OPEN.getKey()) {
                        validCount++;
                    } else {
                        break;
                    }
                }
            }
            if (validCount == need) {
                items.add(new RoomTypeListItem(roomType, true));
            } else {
                items.add(new RoomTypeListItem(roomType, false));
            }
        }

        return items;
    }

    /**
     * Rebuilds one row as a Room, with a status for each calendar date in date-list order.
     */
    public static Room getRoom(RoomType roomType, RoomCalendar calendar) {
        List<Long> dates = calendar.getDates();
        List<RoomStatus> status = new ArrayList<RoomStatus>();

        Room room = new Room();
        for (long date : dates) {
            CalendarCell cell = calendar.getCell(date, roomType.getType());
            RoomStatus rs = new RoomStatus();
            rs.setDate(date);
            rs.setRoomStatus(cell.getStatus());

            status.add(rs);

        }

        room.setType(roomType.getType());
        room.setName(roomType.getName());
        room.setRoom(status);

        return room;
    }

    /**
     * Returns false at the first OPEN cell found, and true when nothing is open, including when
     * there are no dates.
     */
    public boolean isFull(){
        boolean isFull = true;
        List<Long> dates = this.getDates();
        for (long d : dates) {
            for (RoomType rt : this.getRoomTypes()) {
                CalendarCell c = this.getCell(d, rt.getType());
                if (c.getStatus() == RoomStatusEnum.OPEN.getKey()) {
                    isFull = false;
                    return isFull;
                }
            }
        }
        return isFull;
    }

    /**
     * Steps from checkin in exact 24-hour strides and looks each day up by key, so checkin must
     * match a stored date value exactly. An empty range, where checkin is not before checkout,
     * returns true.
     */
    public static boolean isValidInSelectedDateAndRoomType(RoomCalendar roomCalendar, long checkin, long checkout, String roomType) {
        for (long i = checkin; i < checkout; i += 24 * 3600000L) {
            CalendarCell c = roomCalendar.getCell(i, roomType);
            if (c.getStatus() != RoomStatusEnum.OPEN.getKey()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans dates from the last backwards and returns the position, counted from one, of the
     * latest date that any room type has not disabled.
     */
    public static int maxValidDays(RoomCalendar roomCalendar){
        List<Long> dates = roomCalendar.getDates();
        List<RoomType> roomTypes = roomCalendar.getRoomTypes();

        for(int i = dates.size() - 1; i >= 0; i--){
            for(RoomType roomType : roomTypes){
                CalendarCell cell = roomCalendar.getCell(dates.get(i), roomType.getType());
                if(RoomStatusEnum.DISABLE.getKey() != cell.getStatus()){
                    // The result is never below 7: a latest usable index of 19 gives 20, and an
                    // index of 4 gives 7. If all cells are DISABLE, the loop ends and the full
                    // date count is returned.
                    return i > 6 ? i + 1 : 7;
                }
            }
        }

        return dates.size();
    }

}
