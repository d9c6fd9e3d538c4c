/*
 * Supplies a grid layout with one text cell per city, showing the city's name; the list passed to
 * the constructor becomes the adapter's backing data.
 */
package com.sankuai.hotel.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.views.gridlayout.BasicGridLayoutAdapter;
import com.sankuai.meituan.model.dao.City;

import java.util.List;

final class CityGridAdapter extends BasicGridLayoutAdapter<City> {

    private LayoutInflater inflater;

    public CityGridAdapter(Context context, List<City> cities) {
        super(context);
        this.resource = cities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int pos) {
        // A new cell is inflated on every call, without a parent, because getView gets only a
        // position and no old view to reuse.
        TextView item = (TextView) inflater.inflate(R.layout.layout_search_hot_item, null);

        String name = this.resource.get(pos).getName();
        item.setText(name);

        return item;
    }
}
