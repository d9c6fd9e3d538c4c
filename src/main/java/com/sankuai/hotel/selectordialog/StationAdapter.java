/*
 * Supplies the station rows for one subway line. A whole-line Station built from the line's id and
 * counts comes first, followed by the line's own stations in their given order.
 * SubwaySelectorController.findPosition relies on that offset of one. The count display follows
 * the controller's flags at draw time.
 */
package com.sankuai.hotel.selectordialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.hotel.filter.AreaSubwayFragment;
import com.sankuai.meituan.model.dao.Station;
import com.sankuai.meituan.model.dao.Subway;

import java.util.ArrayList;
import java.util.List;

final class StationAdapter extends BaseAdapter {

    private List<Station> stations;
    final SubwaySelectorController controller;

    public StationAdapter(SubwaySelectorController controller, int position) {
        this.controller = controller;
        Subway subway = this.controller.subways.get(position);
        // The whole-line entry takes the line id as its station id, which is how findPosition
        // recognises it as position 0.
        Station all = new Station();
        all.setId(subway.getLineId());
        all.setLineId(subway.getLineId());
        all.setHourPoiCount(subway.getHourPoiCount());
        all.setDayPoiCount(subway.getDayPoiCount());
        all.setName("全线");
        this.stations = new ArrayList<Station>();
        this.stations.add(all);
        // The stations are copied into this adapter's own list once, so later changes to the
        // line's list are not shown.
        this.stations.addAll(this.controller.subways.get(position).getStations());
    }

    private Station getStation(int position) {
        return this.stations.get(position);
    }

    public final int getCount() {
        return this.stations.size();
    }

    public final Object getItem(int position) {
        return getStation(position);
    }

    public final long getItemId(int position) {
        // Item ids are row positions, not station ids.
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_child_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getStation(position).getName());
        TextView num = (TextView) convertView.findViewById(R.id.num);
        if (this.controller.showCounts) {
            num.setVisibility(0);
            if (this.controller.sortType == AreaSubwayFragment.TYPE_AREA) {
                // Area sort adds day and hour counts, subway sort shows the hour count, and any
                // other sort shows the day count.
                num.setText(String.valueOf(getStation(position).getDayPoiCount() + getStation(position).getHourPoiCount().intValue()));
            } else if (this.controller.sortType == AreaSubwayFragment.TYPE_SUBWAY) {
                num.setText(String.valueOf(getStation(position).getHourPoiCount()));
            } else {
                num.setText(String.valueOf(getStation(position).getDayPoiCount()));
            }
        } else {
            num.setVisibility(8);
        }
        return convertView;
    }
}
