/*
 * Renders each hot-search word as a newly inflated text view for a grid layout, reading words from
 * the inherited resource list set in the constructor.
 */
package com.sankuai.hotel.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.views.gridlayout.BasicGridLayoutAdapter;

import java.util.List;

final class HotWordsGridAdapter extends BasicGridLayoutAdapter<String> {

    private LayoutInflater inflater;

    public HotWordsGridAdapter(Context context, List<String> data) {
        super(context);
        resource = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position) {
        // Every call inflates a fresh item, and the layout's root must be a TextView for the cast
        // to succeed.
        TextView v = (TextView) inflater.inflate(R.layout.layout_search_hot_item, null);
        v.setText(resource.get(position));
        return v;
    }

}
