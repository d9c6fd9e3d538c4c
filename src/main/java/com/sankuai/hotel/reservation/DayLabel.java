/*
 * Text and count pair for a CalendarDay's item list; both values are fixed at construction, and
 * the stored fragment is not read by this class.
 */
package com.sankuai.hotel.reservation;

final class DayLabel {
    private int count;
    final RoomStatusFragment fragment;
    private String text;

    public DayLabel(RoomStatusFragment roomStatusFragment, String str, int i) {
        this.fragment = roomStatusFragment;
        this.text = str;
        this.count = i;
    }

    public final String getText() {
        return this.text;
    }

    public final int getCount() {
        return this.count;
    }
}
