/*
 * List adapter for the booking nights dialog that shows each Long value as a row of text and finds
 * the position of a given value.
 */
package com.sankuai.hotel.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;

import java.util.List;

public final class NightsAdapter extends BaseListAdapter<Long> {
    public NightsAdapter(Context context, List<Long> list) {
        super(context, list);
    }

    /**
     * Linear scan that returns the first position whose value equals j, or -1 when it is absent;
     * for [1, 2, 3] and j = 2 it returns 1.
     */
    public final int indexOfNight(long j) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).longValue() == j) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = this.inflater.inflate(R.layout.layout_book_nights_dialog_item, null);
        ((TextView) inflate.findViewById(R.id.text)).setText(String.format("%s 间", new Object[]{getItem(i)}));
        return inflate;
    }
}
