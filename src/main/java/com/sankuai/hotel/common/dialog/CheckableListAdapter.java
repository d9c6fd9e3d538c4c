/*
 * Shows a list of strings in rows inflated from category_item, with at most one row marked as
 * selected. The marked index lives in selectedPosition. setSelectedPosition triggers a rebind so
 * that rows which are already visible or recycled get restyled.
 */
package com.sankuai.hotel.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

public final class CheckableListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> items;
    /**
     * Starts at -1, which matches no position because positions start at 0, so no row is
     * highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CheckableListAdapter(Context context, List<String> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    private String itemAt(int position) {
        return items.get(position);
    }

    /**
     * Any int is accepted; a value outside 0..count-1 simply leaves every row unhighlighted.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // When CollectionUtils reports the list empty, zero rows are reported instead of calling
        // size.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list contents change.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final String item = this.itemAt(position);
        // Only newly inflated rows look up the TextView; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches must set both states because a recycled view keeps the previous row's
        // state; with selectedPosition 2, row 2 becomes enabled and selected and every other row
        // is reset to false.
        if (position == selectedPosition) {
            convertView.setEnabled(true);
            holder.nameView.setSelected(true);
        } else {
            convertView.setEnabled(false);
            holder.nameView.setSelected(false);
        }
        holder.nameView.setText(item);
        return convertView;
    }

}
