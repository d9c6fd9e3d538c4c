/*
 * Orders CalendarDay objects by ascending millis; both arguments are cast to CalendarDay, so any
 * other type throws ClassCastException. The stored fragment is not read here.
 */
package com.sankuai.hotel.reservation;

import java.util.Comparator;

final class DateComparator implements Comparator {
    final RoomStatusFragment fragment;

    DateComparator(RoomStatusFragment roomStatusFragment) {
        this.fragment = roomStatusFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CalendarDay calendarDay = (CalendarDay) obj;
        long other = ((CalendarDay) obj2).millis;
        return calendarDay.millis < other ? -1 : (calendarDay.millis == other ? 0 : 1);
    }
}
