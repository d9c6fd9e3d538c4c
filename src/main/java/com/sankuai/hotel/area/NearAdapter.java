/*
 * Adapter that shows each Area as one row with its name and finds the row for a given area id.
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

public class NearAdapter extends BaseListAdapter<Area> {

    public NearAdapter(Context context) {
        super(context);
    }

    public NearAdapter(Context context, List<Area> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, and inflates near_item only when none is.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.near_item, parent, false);
        }

        Area area = mData.get(position);

        TextView tv = (TextView) convertView.findViewById(R.id.name);
        tv.setText(area.getName());
        return convertView;
    }

    /**
     * Returns the index of the first area whose id equals area_id, or -1 when nothing matches or
     * CollectionUtils reports the list empty.
     */
    public int getDefaultPosition(List<Area> listViewData, long area_id) {
        if (!CollectionUtils.isEmpty(listViewData)) {
            for (int i = 0; i < listViewData.size(); i++) {
                if (listViewData.get(i).getId() == area_id) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
}
