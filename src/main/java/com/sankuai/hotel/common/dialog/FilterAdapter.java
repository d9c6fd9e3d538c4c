/*
 * Turns a list of strings into rows inflated from the category_item layout and highlights at most
 * one row, the one whose position equals the stored selection index. Callers swap the data with
 * setData and move or clear the highlight with setSelection and removeSelection, which trigger
 * notifyDataSetChanged so the list rebinds its rows.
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

public class FilterAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mGroups;
    /**
     * -1 means no row is highlighted; any other value is compared against row positions in
     * getView.
     */
    private int selection = -1;

    /**
     * Kept in the row's tag so a recycled row reuses its text view without another findViewById.
     */
    static class Holder {
        TextView textViewName;
    }

    public FilterAdapter(Context context, List<String> groups) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGroups = groups;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list shows nothing instead of throwing.
        return CollectionUtils.isEmpty(mGroups) ? 0 : mGroups.size();
    }

    @Override
    public String getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<String> categorys) {
        mGroups = categorys;
        notifyDataSetChanged();
    }

    public List<String> getResource() {
        return mGroups;
    }

    public void setSelection(int position) {
        this.selection = position;
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // Notifies only when a highlight exists, so clearing an already clear adapter causes no
        // rebind.
        if (selection > -1) {
            selection = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        String item = getItem(position);

        Holder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.category_item, parent, false);

            holder = new Holder();

            holder.textViewName = (TextView) view.findViewById(R.id.name);

            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }

        // Both branches set the state because rows are recycled and a reused view still carries
        // the previous row's flags; the selected row is the only enabled one.
        if(position == selection) {
            view.setEnabled(true);
            holder.textViewName.setSelected(true);
        } else {
            view.setEnabled(false);
            holder.textViewName.setSelected(false);
        }

        holder.textViewName.setText(item);

        return view;
    }
}
