/*
 * Supplies the second-level rows for one district group. For the all-city group the rows are the
 * controller's flattened list, where String entries are header labels and District entries can be
 * selected. For any other group the rows are the group itself followed by its sorted
 * sub-districts. Labels and the optional count are read from the controller on every getView call,
 * so a setShowCounts refresh takes effect.
 */
package com.sankuai.hotel.selectordialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.hotel.filter.AreaSubwayFragment;
import com.sankuai.meituan.model.dao.District;

import java.util.ArrayList;
import java.util.List;

final class DistrictChildAdapter extends BaseAdapter {

    private final List<Object> items;
    /**
     * Group position this adapter was built for; used again to find the group's own District.
     */
    private final int position;
    final DistrictSelectorController controller;

    DistrictChildAdapter(DistrictSelectorController controller, int position) {
        this.items = new ArrayList<Object>();
        this.controller = controller;
        this.position = position;
        // The items are copied once here, so later controller changes do not reach this adapter.
        if (controller.isAllCityAt(position)) {
            this.items.addAll(controller.buildItemList());
            return;
        }
        this.items.addAll(controller.getChildList(controller.districts.get(position)));
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final int getItemViewType(int position) {
        return getItem(position) instanceof String ? 0 : 1;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                holder = new ChildViewHolder(this);
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_letter_item, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.label.setText((String) getItem(position));
        } else {
            holder = new ChildViewHolder(this);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_child_list_item, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            District district = (District) getItem(position);
            // An id of -1 marks the catch-all entry; this includes the AllCityDistrict placed
            // first in the all-city list, since its getId always returns -1.
            if (district.getId().longValue() == -1) {
                holder.label.setText("不限商圈");
            } else if (district == this.controller.districts.get(this.position)) {
                holder.label.setText(this.controller.allLabel);
            } else {
                holder.label.setText(district.getName());
            }
            TextView num = (TextView) convertView.findViewById(R.id.num);
            if (this.controller.showCounts) {
                num.setVisibility(0);
                // Area sort shows day plus hour counts, so 12 and 3 show 15; subway sort shows the
                // hour count only; any other sort shows the day count only.
                if (this.controller.sortType == AreaSubwayFragment.TYPE_AREA) {
                    num.setText(String.valueOf(district.getDayPoiCount() + district.getHourPoiCount().intValue()));
                } else if (this.controller.sortType == AreaSubwayFragment.TYPE_SUBWAY) {
                    num.setText(String.valueOf(district.getHourPoiCount()));
                } else {
                    num.setText(String.valueOf(district.getDayPoiCount()));
                }
            } else {
                num.setVisibility(8);
            }
        }
        return convertView;
    }

    public final int getViewTypeCount() {
        // Two view types are declared only for the all-city group, the one list that mixes headers
        // and districts.
        return this.controller.isAllCityAt(this.position) ? 2 : super.getViewTypeCount();
    }
}
