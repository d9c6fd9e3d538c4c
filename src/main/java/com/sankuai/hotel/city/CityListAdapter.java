/*
 * Backs a sectioned city list whose items mix String section titles and City rows, and picks a
 * layout for each item by its type. With no query, the full sectioned list is shown. A non-empty
 * filter query swaps in a flat list of matching cities drawn from a separate city list. The
 * filter, setData and getView all share mData and the mFilted flag, so new data arriving while
 * filtered does not replace the visible matches.
 */
package com.sankuai.hotel.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.dao.City;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseListAdapter<Object> {

    private static final int TITLE = 0;
    private static final int CITY = 1;

    /**
     * Full sectioned list shown when no query is active; mData points at this same list then.
     */
    private List<Object> mOriginValues;
    /**
     * Flat list searched by the filter, so section titles never appear in filtered results.
     */
    private List<City> mCities;
    private final Filter mFilter = new CityFilter();
    /**
     * True while a non-empty query is applied; it is set on the filter's worker thread and read by
     * setData.
     */
    private boolean mFilted;

    public CityListAdapter(Context context, List<Object> list, List<City> cities) {
        super(context);
        mOriginValues = list;
        mCities = cities;
        mData = mOriginValues;
    }

    @Override
    public void setData(List<Object> data) {
        mOriginValues = data;
        // While filtered, the new list is only stored and becomes visible when the query is
        // cleared.
        if (!mFilted) {
            mData = mOriginValues;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any String item is a section title; anything else is cast to City in getView.
        return getItem(position) instanceof String ? TITLE : CITY;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle title rows and city rows separately, so a non-null
        // convertView always has the layout its branch expects.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TITLE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.citylist_title_item, parent, false);
            }
            ((TextView) convertView).setText((String) getItem(position));
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.citylist_default_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.default_item)).setText(((City) getItem(position)).getName());
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Only the query is lowercased while names and pinyin are compared as stored, so a
            // query of "SH" matches only entries starting with "sh".
            String keyWard = constraint.toString().toLowerCase();
            List<Object> result;
            if (TextUtils.isEmpty(keyWard)) {
                mFilted = false;
                result = mOriginValues;
            } else {
                mFilted = true;
                result = new ArrayList<Object>();
                for (City value : mCities) {
                    if (value.getName().startsWith(keyWard) || value.getPinyin().startsWith(keyWard)) {
                        result.add(value);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            filterResults.count = result.size();
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mData = (List<Object>) results.values;
            // A zero-count result invalidates the data set rather than just signalling a change.
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }

    public Filter getFilter() {
        return mFilter;
    }
}
