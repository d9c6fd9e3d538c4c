/*
 * Supplies the subway line rows of a two-level selector. It reads the controller's list live, so
 * the changes made by setSubways appear after the notification that setSubways sends. Each getItem
 * or getView call builds a fresh copy of the line that holds only its id, name and counts.
 */
package com.sankuai.hotel.selectordialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.hotel.filter.AreaSubwayFragment;
import com.sankuai.meituan.model.dao.Subway;

final class SubwayGroupAdapter extends BaseAdapter {
    final SubwaySelectorController controller;

    SubwayGroupAdapter(SubwaySelectorController controller) {
        this.controller = controller;
    }

    /**
     * The copy carries no stations, and the original line in the controller is left untouched.
     */
    private Subway getSubway(int position) {
        Subway subway = this.controller.subways.get(position);
        Subway result = new Subway(subway.getLineId());
        result.setName(subway.getName());
        result.setHourPoiCount(subway.getHourPoiCount());
        result.setDayPoiCount(subway.getDayPoiCount());
        return result;
    }

    public final int getCount() {
        // Zero until setSubways has given the controller a list.
        return this.controller.subways == null ? 0 : this.controller.subways.size();
    }

    public final Object getItem(int position) {
        return getSubway(position);
    }

    public final long getItemId(int position) {
        Subway subway = this.controller.subways.get(position);
        // Reads the original line rather than a copy; a null entry gives id 0.
        return subway == null ? 0 : subway.getLineId().longValue();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_area_group_item, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.name);
        Subway subway = getSubway(position);
        label.setText(subway.getName());
        TextView num = (TextView) convertView.findViewById(R.id.num);
        if (this.controller.showCounts) {
            num.setVisibility(0);
            // Count rule shared with the other adapters: area sort adds day and hour counts, so 7
            // and 2 show 9; subway sort shows the hour count; otherwise the day count.
            if (this.controller.sortType == AreaSubwayFragment.TYPE_AREA) {
                num.setText(String.valueOf(subway.getDayPoiCount() + subway.getHourPoiCount().intValue()));
            } else if (this.controller.sortType == AreaSubwayFragment.TYPE_SUBWAY) {
                num.setText(String.valueOf(subway.getHourPoiCount()));
            } else {
                num.setText(String.valueOf(subway.getDayPoiCount()));
            }
        } else {
            num.setVisibility(8);
        }
        return convertView;
    }
}
