/*
 * Feeds subway lines and their stations to the expandable selector dialog as two list levels: a
 * group list of lines and, per line, a child list whose first row stands for the whole line,
 * followed by its stations. Callers set the lines and the line and station count maps, then call
 * notifyChange. That call reorders lines and stations so those with a nonzero count come first,
 * then refreshes the most recently created group and child adapters. Positions are reported as
 * {group, child} pairs where child 0 is the whole-line row, and {-1, -1} means not found.
 */
package com.sankuai.hotel.area;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.datarequest.area.SubwayLine;
import com.sankuai.meituan.model.datarequest.area.SubwayStation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubwayAdapter extends ExpandableSelectorDialogFragment.ExpandableAdapter {
    private List<SubwayLine> subwayLines;
    private Integer wholeCityCount;
    /**
     * Line id to count, read only when notifyChange reorders lines; a line missing from the map
     * ranks like a count of zero.
     */
    private Map<Long, Integer> subwayLineCountMap;
    /**
     * Station id to count, applied the same way to the stations of each line whose own count is
     * nonzero.
     */
    private Map<Long, Integer> subwayStationCountMap;
    /**
     * Last adapters handed out by getGroupListAdapter and getChildAdapter; notifyChange refreshes
     * only these two instances.
     */
    private BaseAdapter groupAdapter;
    private BaseAdapter childAdapter;

    /**
     * A list holding a single line counts as no subway, so at least two entries are required.
     */
    public boolean hasSubway() {
        return subwayLines != null && subwayLines.size() > 1;
    }

    /**
     * Child index 0 is the whole-line row of ChildListAdapter, so a line maps to {lineIndex, 0}; a
     * line at index 2 gives {2, 0}. The first matching line wins.
     */
    public int[] getPositionOfLine(long lineId) {
        if (subwayLines != null) {
            int size = subwayLines.size();
            SubwayLine subwayLine;
            for (int i = 0; i < size; i++ ) {
                subwayLine = subwayLines.get(i);
                if (lineId == subwayLine.getLineId()) {
                    return new int[] { i, 0 };
                }
            }
        }
        return new int[] { -1, -1 };
    }

    public int[] getPositionOfStation(long stationId) {
        if (subwayLines != null) {
            int size = subwayLines.size();
            SubwayLine subwayLine;
            for (int i = 0; i < size; i++ ) {
                subwayLine = subwayLines.get(i);
                List<SubwayStation> stations = subwayLine.getStations();
                if (stations != null) {
                    int stationSize = stations.size();
                    SubwayStation subwayStation;
                    for (int j = 0; j < stationSize; j++) {
                        subwayStation = stations.get(j);
                        if (stationId == subwayStation.getId()) {
                            return new int[] { i, j + 1 };
                        }
                    }
                }
            }
        }
        return new int[] { -1, -1 };
    }

    public void notifyChange() {
        // Sorting happens before the notifications so the group adapter, which reads subwayLines
        // on every call, sees the new order. With no line count map the list keeps its order.
        subwayLines = getSortedSubwayLines(subwayLines, subwayLineCountMap);
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
        if (childAdapter != null) {
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ListAdapter getGroupListAdapter() {
        // Each call builds a fresh adapter and replaces the remembered one, so only the latest
        // instance is refreshed by notifyChange.
        groupAdapter = new GroupListAdapter();
        return groupAdapter;
    }

    @Override
    public ListAdapter getChildAdapter(int group) {
        // A new child adapter is built per call for this group index and replaces the remembered
        // one.
        childAdapter = new ChildListAdapter(group);
        return childAdapter;
    }

    @Override
    public boolean hasExpandableChild(int group) {
        // group must be a valid index into subwayLines when the list is set; a null or empty
        // station list means the line has no child level.
        if (subwayLines != null) {
            List<SubwayStation> childList = subwayLines.get(group).getStations();
            return childList != null && !childList.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Rows are copied once in the constructor: the line object first, then its stations in the
     * order they had at that moment.
     */
    private class ChildListAdapter extends BaseAdapter {
        private ArrayList<Object> list = new ArrayList<Object>();

        private final int group;

        private ChildListAdapter(int group) {
            this.group = group;

            SubwayLine subwayLine = subwayLines.get(group);
            if (subwayLine != null) {
                // The line itself becomes row 0, which getView shows with the whole-line label and
                // getItemId maps to the line id.
                list.add(subwayLine);
                list.addAll(subwayLine.getStations());
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            Object item = getItem(position);
            // Any row that is not a station can only be the leading SubwayLine, so the cast holds.
            return item instanceof SubwayStation ? ((SubwayStation) item).getId() : ((SubwayLine) item).getLineId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_child_item, parent,
                        false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            Object item = getItem(position);
            if (item instanceof SubwayStation) {
                SubwayStation subwayStation = (SubwayStation) item;
                name.setText(subwayStation.getName());
            } else {
                SubwayLine subwayLine = (SubwayLine) item;
                // The line row shows a fixed label rather than the line's name.
                name.setText(parent.getContext().getResources().getString(R.string.whole_subway_line));
            }

            return convertView;
        }
    }

    private class GroupListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads subwayLines on every call, so a reorder done by notifyChange shows up after
            // notifyDataSetChanged.
            return subwayLines == null ? 0 : subwayLines.size();
        }

        @Override
        public SubwayLine getItem(int position) {
            return subwayLines == null ? null : subwayLines.get(position);
        }

        @Override
        public long getItemId(int position) {
            SubwayLine item = getItem(position);
            // Id 0 is returned when no lines are set.
            return item == null ? 0 : item.getLineId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_root_item, parent,
                        false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            SubwayLine subwayLine = getItem(position);
            name.setText(subwayLine.getName());
            return convertView;
        }
    }

    public void setSubwayLines(List<SubwayLine> subwayLines) {
        this.subwayLines = subwayLines;
    }

    /**
     * Stable partition: the line with id -1 goes first, then lines with a nonzero count in their
     * input order, then lines missing from the map or counted zero. Example: lines A(1), B(2),
     * C(-1), D(3) with counts {2=5, 3=0} become C, B, A, D. Only lines with a nonzero count get
     * their stations re-sorted, which mutates those SubwayLine objects. If several lines have id
     * -1, only the last one is kept. A null count map returns the input unchanged.
     */
    private List<SubwayLine> getSortedSubwayLines(List<SubwayLine> subwayLines, Map<Long, Integer> subwayLineCountMap) {
        if (subwayLines == null) {
            return null;
        }

        if (subwayLineCountMap != null) {
            List<SubwayLine> fewerList = new ArrayList<SubwayLine>();
            List<SubwayLine> moreList = new ArrayList<SubwayLine>();
            SubwayLine wholeCityPlaceSubwayLine = null;
            for (SubwayLine subwayLine : subwayLines) {
                if (subwayLine.getLineId() == -1) {
                    wholeCityPlaceSubwayLine = subwayLine;
                    continue;
                }
                // The two tests are complementary, so each line other than the id -1 one lands in
                // one of the two lists.
                if (!subwayLineCountMap.containsKey(subwayLine.getLineId()) ||
                        (subwayLineCountMap.containsKey(subwayLine.getLineId()) && subwayLineCountMap.get(subwayLine
                                .getLineId()) == 0)) {
                    fewerList.add(subwayLine);
                }
                if (subwayLineCountMap.containsKey(subwayLine.getLineId()) && subwayLineCountMap.get(subwayLine
                        .getLineId()) != 0) {
                    moreList.add(subwayLine);
                    subwayLine.setStations(getSortedSubwayStation(subwayLine.getStations(), subwayStationCountMap));
                }
            }
            // Appending keeps each group in input order, so counted lines lead and the rest
            // follow.
            moreList.addAll(moreList.size(), fewerList);
            if (wholeCityPlaceSubwayLine != null) {
                // Inserted after the merge so it ends up at index 0, ahead of all counted lines.
                moreList.add(0, wholeCityPlaceSubwayLine);
            }
            subwayLines = moreList;
        }
        return subwayLines;
    }

    /**
     * Same stable partition as for lines, but with no id -1 case: stations with a nonzero count
     * come first, then the rest, each group in input order. A null map leaves the list unchanged.
     */
    private List<SubwayStation> getSortedSubwayStation(List<SubwayStation> subwayStations,
                                                       Map<Long, Integer> subwayStationCountMap) {
        if (subwayStations == null) {
            return null;
        }
        if (subwayStationCountMap != null) {
            List<SubwayStation> fewerList = new ArrayList<SubwayStation>();
            List<SubwayStation> moreList = new ArrayList<SubwayStation>();
            for (SubwayStation subwayStation : subwayStations) {
                if (!subwayStationCountMap.containsKey(subwayStation.getId()) ||
                        (subwayStationCountMap.containsKey(subwayStation.getId()) && subwayStationCountMap
                                .get(subwayStation.getId()) == 0)) {
                    fewerList.add(subwayStation);
                }
                if (subwayStationCountMap.containsKey(subwayStation.getId()) && subwayStationCountMap.get(subwayStation
                        .getId()) != 0) {
                    moreList.add(subwayStation);
                }
            }
            moreList.addAll(moreList.size(), fewerList);
            subwayStations = moreList;
        }
        return subwayStations;
    }

    public void setSubwayLineCountMap(Map<Long, Integer> subwayLineCountMap) {
        this.subwayLineCountMap = subwayLineCountMap;
    }

    public void setSubwayStationCountMap(Map<Long, Integer> subwayStationCountMap) {
        this.subwayStationCountMap = subwayStationCountMap;
    }

    public void setWholeCityCount(Integer wholeCityCount) {
        this.wholeCityCount = wholeCityCount;
    }
}
