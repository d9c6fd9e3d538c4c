/*
 * Shows a fixed list of five distance ranges as Area rows and reports the chosen one to a listener
 * before finishing the host activity. Each Query.Range maps to a synthetic Area with its own
 * negative id, and area2Range maps that id back, so a range can travel as an ordinary Area. The
 * range to pre-check arrives as an area id under HOTEL_NEAR_RANGE.
 */
package com.sankuai.hotel.area;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.meituan.model.datarequest.area.Area;
import com.sankuai.meituan.model.datarequest.hotel.Query;

import java.util.Arrays;
import java.util.List;

public class NearSelectorFragment extends BaseRoboFragment implements AdapterView.OnItemClickListener {
    private static final String STATE_LIST_CHECKED_POSITION = "listCheckedPosition";
    public static final String HOTEL_NEAR_RANGE = "hotel_near_range";
    private ListView listView;
    /**
     * Synthetic ids for the five range rows. area2Range and range2Area must agree on this pairing.
     */
    public static final long RANGE_ID = -99;
    public static final long RANGE_ID_1 = -991;
    public static final long RANGE_ID_3 = -993;
    public static final long RANGE_ID_5 = -995;
    public static final long RANGE_ID_10 = -9910;
    private long area_id;
    @Inject
    @Named("near")
    private NearAdapter adapter;

    private OnLankMarksSelectorListener listener;
    private int defaultPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The listener comes from the parent fragment, else the target fragment, else the activity.
     * onDetach clears it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof OnLankMarksSelectorListener) {
            listener = (OnLankMarksSelectorListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnLankMarksSelectorListener) {
            listener = (OnLankMarksSelectorListener) getTargetFragment();
        } else if (activity instanceof OnLankMarksSelectorListener) {
            listener = (OnLankMarksSelectorListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_airport_station_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or the key, the id is -1, which matches no range row.
        area_id = -1;
        if (null != getArguments()) {
            area_id = getArguments().getLong(HOTEL_NEAR_RANGE, -1);
        } else {
            area_id = -1;
        }
        listView = (ListView) view.findViewById(R.id.list);
        // The list is rebuilt from resources on every view creation before it reaches the adapter.
        adapter.setData(getListData());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A fresh start checks the row for the argument id, and a recreation restores the saved
        // checked row instead.
        if (savedInstanceState == null) {
            defaultPosition = adapter.getDefaultPosition(adapter.getData(), area_id);
        } else {
            defaultPosition = savedInstanceState.getInt(STATE_LIST_CHECKED_POSITION);
        }
        listView.setSelection(defaultPosition);
        listView.setItemChecked(defaultPosition, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView != null) {
            outState.putInt(STATE_LIST_CHECKED_POSITION, listView.getCheckedItemPosition());
        }
    }

    /**
     * A tap on the already checked row is not reported. The activity finishes in every case, with
     * or without a listener.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (null != listener) {
            if (position != defaultPosition) {
                Area area = adapter.getItem(position);
                listener.onLandMarkSelected(area);
            }
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Rows appear in the order one, three, five, ten, all. Arrays.asList returns a fixed-size
     * list.
     */
    private List<Area> getListData() {
		return Arrays.asList(
		        new Area[] { range2Area(getResources(), Query.Range.one),
		                range2Area(getResources(), Query.Range.three),
		                range2Area(getResources(), Query.Range.five),
		                range2Area(getResources(), Query.Range.ten),
		                range2Area(getResources(), Query.Range.all) });
    }

    /**
     * Returns null for any id other than the five range ids, such as a real area id.
     */
    public static Query.Range area2Range(Area area) {
        Query.Range range = null;
        if (RANGE_ID_1 == area.getId()) {
            range = Query.Range.one;
        } else if (RANGE_ID_3 == area.getId()) {
            range = Query.Range.three;
        } else if (RANGE_ID_5 == area.getId()) {
            range = Query.Range.five;
        } else if (RANGE_ID_10 == area.getId()) {
            range = Query.Range.ten;
        } else if (RANGE_ID == area.getId()) {
            range = Query.Range.all;
        }
        return range;
    }

    /**
     * Every built area has type -99 and no children, and its name is the matching entry of
     * range_array, at indexes 0 to 4 in row order. A range outside the five cases yields null. For
     * example, three gives id -993 with name range_array[1], and area2Range maps -993 back to
     * three.
     */
    public static Area range2Area(Resources res, Query.Range range) {
        Area area = new Area();
        area.setChildren(null);
        area.setType(-99);
        switch (range) {
			case one :
		        area.setId(RANGE_ID_1);
		        area.setName(res.getStringArray(R.array.range_array)[0]);
		        break;
			case three :
		        area.setId(RANGE_ID_3);
		        area.setName(res.getStringArray(R.array.range_array)[1]);
		        break;
			case five :
		        area.setId(RANGE_ID_5);
		        area.setName(res.getStringArray(R.array.range_array)[2]);
		        break;
			case ten :
		        area.setId(RANGE_ID_10);
		        area.setName(res.getStringArray(R.array.range_array)[3]);
		        break;
			case all :
		        area.setId(RANGE_ID);
		        area.setName(res.getStringArray(R.array.range_array)[4]);
		        break;
			default :
                area = null;
		}
        return area;
    }
}
