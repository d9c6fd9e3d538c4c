/*
 * Holds one day of the room-status calendar: its timestamp, the calendar fields split out once at
 * construction, a selection flag and the DayLabel entries for that day. Static helpers test for a
 * Friday or Saturday night and pick the label to show: today's word when the date matches the
 * current date, otherwise a name from RoomStatusFragment.events keyed by formatDate, otherwise the
 * weekday name.
 */
package com.sankuai.hotel.reservation;

import java.util.Calendar;
import java.util.List;

final class CalendarDay {
    int dayOfMonth;
    int dayOfWeek;
    final RoomStatusFragment fragment;
    private List<DayLabel> items;
    int month;
    long millis;
    boolean selected;
    final String[] weekNames;
    int year;

    public CalendarDay(RoomStatusFragment roomStatusFragment, long j, List<DayLabel> list) {
        this.fragment = roomStatusFragment;
        this.weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        this.millis = j;
        this.items = list;
        // Fields are computed once in the default time zone; changing millis later does not update
        // them.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Calendar fields 1, 2, 5 and 7 are YEAR, MONTH, DAY_OF_MONTH and DAY_OF_WEEK; MONTH
        // counts from 0, hence the +1, and DAY_OF_WEEK counts Sunday as 1.
        this.year = instance.get(1);
        this.month = instance.get(2) + 1;
        this.dayOfMonth = instance.get(5);
        this.dayOfWeek = instance.get(7);
    }

    static void markSelected(CalendarDay calendarDay, boolean selected) {
        calendarDay.selected = true;
    }

    /**
     * Numbers are not zero-padded, and this string is the key looked up in
     * RoomStatusFragment.events, so keys there must use the same unpadded form.
     */
    final String formatDate() {
        return String.format("%d年%d月%d日", new Object[]{Integer.valueOf(this.year), Integer.valueOf(this.month), Integer.valueOf(this.dayOfMonth)});
    }

    // Friday and Saturday nights.
    static boolean isWeekendNight(CalendarDay calendarDay) {
        return calendarDay.dayOfWeek == 6 || calendarDay.dayOfWeek == 7;
    }

    // "Today", a special day's name, or the weekday name.
    static String getDayLabel(CalendarDay calendarDay) {
        // Compares year, month and day with the current date in the default time zone, so this is
        // a calendar-day test rather than a 24-hour window.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        int year = instance.get(1);
        int month = instance.get(2) + 1;
        int dayOfMonth = instance.get(5);
        // weekNames starts at Sunday, so dayOfWeek - 1 maps Calendar's Sunday (1) to index 0 and
        // Saturday (7) to index 6.
        return calendarDay.dayOfMonth == dayOfMonth && calendarDay.month == month && calendarDay.year == year ? "今天"
                : RoomStatusFragment.events.containsKey(calendarDay.formatDate()) ? RoomStatusFragment.events.get(calendarDay.formatDate()) : calendarDay.weekNames[calendarDay.dayOfWeek - 1];
    }

    public final List<DayLabel> getItems() {
        return this.items;
    }
}
