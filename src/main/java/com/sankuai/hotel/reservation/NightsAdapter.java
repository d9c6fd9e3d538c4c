/*
 * Binds checkout timestamps to rows for choosing the length of stay: row i stands for i + 1 nights
 * and shows the checkout date, its weekday or the word for tomorrow, and the night count. The row
 * set through setSelectedPosition gets a check mark, a larger purple count and darker text, while
 * every other row uses the lighter color. indexOf finds a timestamp's row by value and accepts
 * null. Rows reuse a NightsViewHolder stored as the view tag.
 */
package com.sankuai.hotel.reservation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;

import java.text.SimpleDateFormat;

import unnamed.DateUtils2;

@Singleton
public final class NightsAdapter extends BaseListAdapter<Long> {
    /**
     * Not set in the constructor, so it starts at 0 and the first row shows as selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition;

    @Inject
    public NightsAdapter(Context context) {
        super(context);
    }

    public final int indexOf(Long l) {
        int count = getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Long.equals compares values, so a separately boxed timestamp still finds its
                // row; a null argument matches only a null item.
                if (l == null ? getItem(i) == null : l.equals(getItem(i))) {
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
            // The holder is created only on first inflation; recycled rows get every styled
            // property reset below.
            view = this.inflater.inflate(R.layout.layout_nights_list_item, null);
            NightsViewHolder nightsViewHolder = new NightsViewHolder();
            nightsViewHolder.dateLine = (TextView) view.findViewById(R.id.dateLine);
            nightsViewHolder.dayOfWeek = (TextView) view.findViewById(R.id.dayOfWeek);
            nightsViewHolder.nights = (TextView) view.findViewById(R.id.nights);
            nightsViewHolder.checked = view.findViewById(R.id.checked);
            nightsViewHolder.checkout = (TextView) view.findViewById(R.id.checkout);
            view.setTag(nightsViewHolder);
        }
        if (isPositionValid(i)) {
            NightsViewHolder nightsViewHolder2 = (NightsViewHolder) view.getTag();
            long longValue = getItem(i).longValue();
            // Adds one day (86,400,000 ms) to today's value and needs exact equality, so a
            // checkout timestamp at any other time of that day is shown with its weekday name
            // instead.
            boolean z = longValue == DateUtils2.today().getTimeInMillis() + 86400000;
            nightsViewHolder2.dateLine.setText(new SimpleDateFormat("MM月dd日").format(Long.valueOf(longValue)));
            nightsViewHolder2.dayOfWeek.setText(z ? "明天" : DateUtils2.getWeekdayName(longValue));
            // The count comes from the position, not the date: position 0 shows 1 night and
            // position 2 shows 3, so list order decides the number shown.
            nightsViewHolder2.nights.setText(String.format("%d晚", new Object[]{Integer.valueOf(i + 1)}));
            // Both branches set the check mark and all four colors, since a recycled view may
            // carry the other state.
            if (i == this.selectedPosition) {
                nightsViewHolder2.checked.setVisibility(0);
                nightsViewHolder2.nights.setTextSize(18.0f);
                nightsViewHolder2.nights.setTextColor(this.context.getResources().getColor(R.color.text_purple));
                nightsViewHolder2.dateLine.setTextColor(this.context.getResources().getColor(R.color.text_dark1));
                nightsViewHolder2.dayOfWeek.setTextColor(this.context.getResources().getColor(R.color.text_dark1));
                nightsViewHolder2.checkout.setTextColor(this.context.getResources().getColor(R.color.text_dark1));
            } else {
                nightsViewHolder2.checked.setVisibility(8);
                nightsViewHolder2.nights.setTextSize(16.0f);
                nightsViewHolder2.nights.setTextColor(this.context.getResources().getColor(R.color.text_dark2));
                nightsViewHolder2.dateLine.setTextColor(this.context.getResources().getColor(R.color.text_dark2));
                nightsViewHolder2.dayOfWeek.setTextColor(this.context.getResources().getColor(R.color.text_dark2));
                nightsViewHolder2.checkout.setTextColor(this.context.getResources().getColor(R.color.text_dark2));
            }
        }
        return view;
    }
}
