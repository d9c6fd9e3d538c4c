/*
 * Renders booking calendar cells: for each position it inflates a fresh item layout and fills it
 * from the matching CalendarItem held by the calendar adapter base class.
 */
package com.sankuai.hotel.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.widget.calendar.CalendarItem;

import java.util.List;

public final class CalendarAdapter extends com.sankuai.hotel.base.widget.calendar.CalendarAdapter<CalendarItem> {
    private LayoutInflater layoutInflater;

    public CalendarAdapter(Context context, List list) {
        super(context, list);
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public final View createView(int i) {
        // A new view is inflated for every position, with no parent and no reuse of an earlier
        // cell.
        View inflate = this.layoutInflater.inflate(R.layout.layout_book_calendar_item, null);
        CalendarItem calendarItem = getCalendarItem(i);
        // Every cell gets its day text and label.
        ((CheckedTextView) inflate.findViewById(R.id.day)).setText(calendarItem.getText());
        ((TextView) inflate.findViewById(R.id.special)).setText(calendarItem.getLabel());
        return inflate;
    }
}
