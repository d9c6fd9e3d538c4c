/*
 * List adapter for hot areas that shows one name per row. setHotAreas puts a synthetic whole-city
 * entry ahead of the given areas, and getDefaultPosition finds the row index for an area id.
 */
package com.sankuai.hotel.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.area.Area;

import java.util.ArrayList;
import java.util.List;

public class HotAreaAdapter extends BaseListAdapter<Area> {

    public HotAreaAdapter(Context context) {
        super(context);
    }

    public HotAreaAdapter(Context context, List<Area> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.airport_and_station_item, parent, false);
        }

        Area area = mData.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(area.getName());

        return convertView;
    }

    public void setHotAreas(List<Area> hotAreas) {
        List<Area> hotAreasWithWholeCity = new ArrayList<Area>();
        Area wholeCity = new Area();
        // The synthetic entry is always at index 0, so each real hot area sits one row later than
        // in the given list. For example, getDefaultPosition on the new data with -80 returns 0.
        wholeCity.setId(-80);
        wholeCity.setName("全城");
        wholeCity.setType(-98);
        hotAreasWithWholeCity.add(wholeCity);
        // hotAreas must be non-null, since addAll would throw otherwise.
        hotAreasWithWholeCity.addAll(hotAreas);
        setData(hotAreasWithWholeCity);
    }

    /**
     * Returns the first index whose area id equals the given value, which is compared with ids. It
     * returns -1 for null or empty data or when nothing matches.
     */
    public int getDefaultPosition(List<Area> data, long position) {
        int result = -1;
        if (!CollectionUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                Area hotArea = data.get(i);
                if (hotArea.getId() == position) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }
}
