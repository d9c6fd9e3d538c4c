/*
 * Shows a list of history strings as list rows, one text view per entry, reusing row views that
 * the list hands back.
 */
package com.sankuai.hotel.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

public final class HistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> history;

    public HistoryAdapter(Context context, List<String> history) {
        inflater = LayoutInflater.from(context);
        this.history = history;
    }

    @Override
    public final int getCount() {
        // A null or empty history reports zero rows, so the list shows nothing instead of failing
        // on a null list.
        return CollectionUtils.isEmpty(history) ? 0 : history.size();
    }

    @Override
    public final Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled one is offered; a reused row keeps its layout and
        // just gets new text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_history_list_item, null);
        }
        TextView his = (TextView) convertView.findViewById(R.id.history);
        his.setText(history.get(position));
        return convertView;
    }

}
