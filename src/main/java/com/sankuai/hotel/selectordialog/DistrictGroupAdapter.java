/*
 * Supplies the top-level district rows for a two-level selector. It takes a snapshot of the
 * controller's groups when it is built. It keeps the AllCityDistrict object itself and copies
 * every other district. The show-counts flag and sort type are read from the controller each time
 * a row is drawn.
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

public final class DistrictGroupAdapter extends BaseAdapter {
    /**
     * Snapshot filled in the constructor; the copies carry id, name and the two counts but not
     * children.
     */
    private List<District> districts;
    final DistrictSelectorController controller;

    public DistrictGroupAdapter(DistrictSelectorController controller) {
        this.districts = new ArrayList<District>();
        this.controller = controller;
        for (District district : this.controller.districts) {
            // The all-city entry is kept as it is so that AllCityDistrict.isAllCity still
            // recognises it; a copy would be a plain District.
            if (AllCityDistrict.isAllCity(district)) {
                this.districts.add(district);
            } else {
                this.districts.add(DistrictSelectorController.copyDistrict(district));
            }
        }
    }

    private District getDistrict(int position) {
        return this.districts == null ? null : this.districts.get(position);
    }

    public final int getCount() {
        return this.districts == null ? 0 : this.districts.size();
    }

    public final Object getItem(int position) {
        return getDistrict(position);
    }

    public final long getItemId(int position) {
        District district = getDistrict(position);
        // The district id doubles as the item id, so the all-city row reports -1.
        return district == null ? 0 : district.getId().longValue();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_area_group_item, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.name);
        District district = getDistrict(position);
        label.setText(district.getName());
        TextView num = (TextView) convertView.findViewById(R.id.num);
        if (controller.showCounts) {
            num.setVisibility(View.VISIBLE);
            // Same count rule as the child rows: area sort adds day and hour counts, subway sort
            // shows the hour count, otherwise the day count.
            if (controller.sortType == AreaSubwayFragment.TYPE_AREA) {
                num.setText(String.valueOf(district.getDayPoiCount() + district.getHourPoiCount().intValue()));
            } else if (controller.sortType == AreaSubwayFragment.TYPE_SUBWAY) {
                num.setText(String.valueOf(district.getHourPoiCount()));
            } else {
                num.setText(String.valueOf(district.getDayPoiCount()));
            }
        } else {
            num.setVisibility(View.GONE);
        }
        return convertView;
    }
}
