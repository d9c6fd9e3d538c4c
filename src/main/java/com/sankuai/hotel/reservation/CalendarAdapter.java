/*
 * Binds RoomDay entries to calendar rows, one per date, showing the date, its weekday, a relative
 * word for today and the next two days, and an availability word. A single selected position, set
 * from outside through setSelectedPosition, swaps the availability button for a check mark and
 * enlarges the date. indexOf lets callers find a day's row by its exact timestamp. Rows are
 * recycled through a CalendarViewHolder stored as the view tag.
 */
package com.sankuai.hotel.reservation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;

import java.text.SimpleDateFormat;

import unnamed.DateUtils2;

@Singleton
public final class CalendarAdapter extends BaseListAdapter<RoomDay> {
    /**
     * -1 means no row is selected, so no row shows the check mark until setSelectedPosition is
     * called.
     */
    private int selectedPosition;

    @Inject
    public CalendarAdapter(Context context) {
        super(context);
        this.selectedPosition = -1;
    }

    /**
     * Matches on exact millisecond equality of getDate, so the same calendar day stored at a
     * different time of day does not match; returns -1 for an empty list or no match.
     */
    public final int indexOf(RoomDay roomDay) {
        if (getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getDate() == roomDay.getDate()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The holder is built only when a row is first inflated; recycled rows reuse it
            // through the tag, so every property set below must be set on each bind.
            view = this.inflater.inflate(R.layout.layout_room_status_calendar_list_item, null);
            CalendarViewHolder calendarViewHolder = new CalendarViewHolder();
            calendarViewHolder.checked = view.findViewById(R.id.checked);
            calendarViewHolder.today = (TextView) view.findViewById(R.id.today);
            calendarViewHolder.dateLine = (TextView) view.findViewById(R.id.dateLine);
            calendarViewHolder.dayOfWeek = (TextView) view.findViewById(R.id.dayOfWeek);
            calendarViewHolder.status = (Button) view.findViewById(R.id.status);
            view.setTag(calendarViewHolder);
        }
        if (isPositionValid(i)) {
            RoomDay roomDay = getItem(i);
            CalendarViewHolder calendarViewHolder2 = (CalendarViewHolder) view.getTag();
            boolean hasRooms = roomDay.hasRooms();
            boolean isToday = DateUtils2.isToday(roomDay.getDate());
            // One day is 86,400,000 ms and two days 172,800,000 ms; both sides must land on the
            // same millisecond, so these checks depend on today() and startOfDay agreeing on the
            // day boundary.
            boolean z = DateUtils2.today().getTimeInMillis() + 86400000 == DateUtils2.startOfDay(roomDay.getDate());
            boolean z2 = DateUtils2.today().getTimeInMillis() + 172800000 == DateUtils2.startOfDay(roomDay.getDate());
            // The three words mean today, tomorrow and the day after tomorrow; any later date gets
            // an empty label.
            String str = isToday ? "今天" : z ? "明天" : z2 ? "后天" : "";
            calendarViewHolder2.today.setText(str);
            // 0 is VISIBLE and 4 is INVISIBLE, so an empty label still keeps its space and rows
            // stay aligned.
            calendarViewHolder2.today.setVisibility((isToday || z || z2) ? 0 : 4);
            calendarViewHolder2.dateLine.setText(new SimpleDateFormat("MM月dd日").format(Long.valueOf(roomDay.getDate())));
            calendarViewHolder2.dayOfWeek.setText(DateUtils2.getWeekdayName(roomDay.getDate()));
            // The two words mean rooms available and fully booked, chosen by hasRooms.
            calendarViewHolder2.status.setText(hasRooms ? "有房" : "满房");
            // In the selected row the status button is GONE (8) and the check mark shows; the else
            // branch reverses both, because a recycled view may carry the other state.
            if (i == this.selectedPosition) {
                calendarViewHolder2.checked.setVisibility(0);
                calendarViewHolder2.status.setVisibility(8);
                calendarViewHolder2.dateLine.setTextSize(18.0f);
                calendarViewHolder2.dateLine.setTextColor(this.context.getResources().getColor(R.color.text_purple_selector));
            } else {
                calendarViewHolder2.checked.setVisibility(8);
                calendarViewHolder2.status.setVisibility(0);
                calendarViewHolder2.dateLine.setTextSize(16.0f);
                calendarViewHolder2.dateLine.setTextColor(this.context.getResources().getColorStateList(R.color.text_dark2_selector));
            }
            // Enabled state follows availability in every row, selected or not, so state-based
            // colors can mark days without rooms.
            calendarViewHolder2.dateLine.setEnabled(hasRooms);
            calendarViewHolder2.today.setEnabled(hasRooms);
            calendarViewHolder2.dayOfWeek.setEnabled(hasRooms);
            calendarViewHolder2.status.setEnabled(hasRooms);
        }
        return view;
    }
}
