/*
 * Holds the subway lines behind a two-level selector and builds its adapters. setSubways stores
 * the given list, inserts an all-city line at index 0 and refreshes any adapters already created.
 * The group adapter reads that list live, and each StationAdapter copies one line's stations
 * behind a whole-line entry. findPosition maps a chosen line and station back to those positions.
 */
package com.sankuai.hotel.selectordialog;

import android.widget.ListAdapter;

import com.sankuai.hotel.base.widget.TwoLevelListProvider;
import com.sankuai.hotel.hotel.filter.AllCitySubway;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Station;
import com.sankuai.meituan.model.dao.Subway;

import java.util.List;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class SubwaySelectorController implements TwoLevelListProvider {

    public SubwayGroupAdapter groupAdapter;
    public StationAdapter childAdapter;
    boolean showCounts;
    List<Subway> subways;
    int sortType;

    @Override
    public final ListAdapter createGroupAdapter() {
        groupAdapter = new SubwayGroupAdapter(this);
        return groupAdapter;
    }

    @Override
    public final ListAdapter createChildAdapter(int groupPosition) {
        childAdapter = new StationAdapter(this, groupPosition);
        return childAdapter;
    }

    /**
     * The caller's own list is stored and gains the all-city entry at index 0, so it must be
     * modifiable.
     */
    public final void setSubways(List<Subway> subways, boolean showCounts, int sortType, int hourPoiCount, int dayPoiCount) {
        this.subways = subways;
        this.sortType = sortType;
        this.subways.add(0, AllCitySubway.createAllCity(hourPoiCount, dayPoiCount));
        this.showCounts = showCounts;
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
        if (childAdapter != null) {
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns {line, station}, with -1 meaning none. A station with the line's own id is the
     * whole-line entry; a station at index j of the line is reported as j + 1, so the third
     * station gives {i, 3}.
     */
    public final int[] findPosition(Subway subway, Station station) {
        if (subway == null) {
            return new int[]{-1, -1};
        }
        long subwayLineId = subway.getLineId();
        int subwaySize = this.subways.size();
        for (int i = 0; i < subwaySize; i++) {
            Subway subway1 = this.subways.get(i);
            long lineId = subway1.getLineId();
            if (subwayLineId == lineId) {
                // A line without stations, or no station asked for, selects the line alone.
                if (!hasChildrenAt(i) || station == null) {
                    return new int[]{i, -1};
                }
                if (lineId == station.getId()) {
                    return new int[]{i, 0};
                }
                List<Station> stations = subway1.getStations();
                long currentStationId = station.getId();
                int stationSize = stations.size();
                for (int j = 0; j < stationSize; j++) {
                    if (currentStationId == stations.get(j).getId()) {
                        // child position 0 is the whole-line entry
                        return new int[]{i, j + 1};
                    }
                }
                // No station matched on this line; later lines with the same id are still tried.
                continue;
            }
        }
        return new int[]{-1, -1};
    }

    @Override
    public final boolean hasChildrenAt(int groupPosition) {
        return !CollectionUtils.isEmpty(this.subways) ?
                this.subways.get(groupPosition).getLineId() == -1 ? false :
                        !CollectionUtils.isEmpty(this.subways.get(groupPosition).getStations()) : false;
    }
}
