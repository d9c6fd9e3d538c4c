/*
 * Filters the owning CityListAdapter's cities by a typed prefix for a city list. performFiltering
 * runs off the UI thread, as android.widget.Filter does. It sets the adapter's filtering flag and
 * builds the result list. publishResults then runs on the UI thread, swaps that list into the
 * adapter's mData and notifies the adapter. An empty prefix restores the adapter's full items list
 * instead of filtering.
 */
package com.sankuai.hotel.city;

import android.text.TextUtils;
import android.widget.Filter;

import com.sankuai.meituan.model.dao.City;

import java.util.ArrayList;
import java.util.List;

final class CityFilter extends Filter
{
    final CityListAdapter owner;
    
    CityFilter(final CityListAdapter owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected final FilterResults performFiltering(final CharSequence charSequence) {
        // The query is lowercased once before the prefix checks below, so typing "SH" compares as
        // "sh".
        final String prefix = charSequence.toString().toLowerCase();
        List<Object> items;
        if (TextUtils.isEmpty((CharSequence)prefix)) {
            this.owner.filtering = false;
            items = this.owner.items;
        }
        else {
            this.owner.filtering = true;
            items = new ArrayList<Object>();
            for (final City city : this.owner.cities) {
                if (city.getName().startsWith(prefix) || city.getPinyin().startsWith(prefix)) {
                    items.add(city);
                }
            }
        }
        final FilterResults results = new FilterResults();
        results.values = items;
        results.count = items.size();
        return results;
    }
    
    @Override
    protected final void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
        this.owner.mData = (List<Object>)filterResults.values;
        if (filterResults.count > 0) {
            this.owner.notifyDataSetChanged();
            return;
        }
        this.owner.notifyDataSetInvalidated();
    }
}
