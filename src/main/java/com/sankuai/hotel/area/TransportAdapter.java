/*
 * Lists areas by name in a simple row layout and finds the row index of a given area id. The count
 * map is only stored and returned; row rendering does not read it.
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

import java.util.List;
import java.util.Map;

public class TransportAdapter extends BaseListAdapter<Area> {
    Map<Long, Integer> countMap;

    public TransportAdapter(Context context) {
        super(context);
    }

    public TransportAdapter(Context context, List<Area> listViewData, Map<Long, Integer> countMap) {
        super(context, listViewData);
        this.countMap = countMap;
    }

    public void setCountMap(Map<Long, Integer> countMap) {
        this.countMap = countMap;
    }

    public Map<Long, Integer> getCountMap() {
        return countMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.airport_and_station_item, parent,
                    false);
        }
        // Rows come from mData held by BaseListAdapter, not from any list passed to
        // getDefaultPosition.
        Area area = mData.get(position);
        TextView areaName = (TextView) convertView.findViewById(R.id.name);
        areaName.setText(area.getName());
        return convertView;
    }

    /**
     * Linear scan of the given list returning the first index whose id equals area_id; an empty
     * list or no match yields -1. Example: ids [5, 9, 9] with area_id 9 give 1. The index only
     * matches this adapter's rows when the same list backs mData.
     */
    public int getDefaultPosition(List<Area> listViewData, long area_id) {
        if (CollectionUtils.isEmpty(listViewData)) {
            return -1;
        }

        for (int i = 0; i < listViewData.size(); i++) {
            if (listViewData.get(i).getId() == area_id) {
                return i;
            }
        }

        return -1;
    }

}
