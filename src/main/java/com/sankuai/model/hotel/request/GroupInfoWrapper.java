/*
 * Wraps a GroupInfo, parsing its unavailable-date JSON text into a DisableDate once at
 * construction with the shared hotel Gson, and maps its time-type code to a RoomTimeType on each
 * call. The nested classes are plain Gson targets, filled by field name.
 */
package com.sankuai.model.hotel.request;

import com.google.gson.Gson;
import com.sankuai.model.JsonBean;
import com.sankuai.hotel.global.HotelGsonProvider;
import com.sankuai.model.hotel.dao.GroupInfo;

import java.util.List;

@JsonBean
public class GroupInfoWrapper {

    private final GroupInfo groupInfo;
    private DisableDate unavailableDate;
    private final Gson gson;

    public GroupInfoWrapper(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
        gson = HotelGsonProvider.getInstance().get();
        // Parsed eagerly, so malformed JSON fails here in the constructor rather than in
        // getUnavailableDate(); a null string gives a null DisableDate.
        unavailableDate = gson.fromJson(groupInfo.getUnavailableDate(), DisableDate.class);
    }

    public DisableDate getUnavailableDate() {
        return unavailableDate;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public RoomTimeType getRoomTimeType() {
        // Matching ignores case: "dr" or "DR" gives ALLDAY, "hr" gives HOUR, and any other code
        // gives ALL.
        final String timeType = groupInfo.getTimeType().toUpperCase() ;
        return "DR".equals(timeType) ? RoomTimeType.ALLDAY :
                "HR".equals(timeType) ? RoomTimeType.HOUR : RoomTimeType.ALL;
    }

    public boolean isHourRoom(){
        return getRoomTimeType() == RoomTimeType.HOUR ;
    }

    public boolean isAllDayRoom(){
        return getRoomTimeType() == RoomTimeType.ALLDAY ;
    }


    @JsonBean
    public static class UnavaliableDate {
        long start;
        long end;

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }

    @JsonBean
    public static class DisableDate {
        String specialCondition;
        List<UnavaliableDate> date;
        List<UnavaliableDate> week;

        public String getSpecialCondition() {
            return specialCondition;
        }

        public void setSpecialCondition(String specialCondition) {
            this.specialCondition = specialCondition;
        }

        public List<UnavaliableDate> getDate() {
            return date;
        }

        public void setDate(List<UnavaliableDate> date) {
            this.date = date;
        }

        public List<UnavaliableDate> getWeek() {
            return week;
        }

        public void setWeek(List<UnavaliableDate> week) {
            this.week = week;
        }
    }
}
