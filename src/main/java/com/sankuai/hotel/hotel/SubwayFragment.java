/*
 * Two-column subway picker: the left list shows lines and the right list shows the stations of the
 * chosen line. An optional JSON SubwayStationPair argument preselects a line and a station once
 * setSubwayData supplies the data. Tapping a line with stations opens them; tapping it again, or
 * tapping a line without stations, returns the whole line; tapping a station returns that line and
 * station. Each choice finishes the host activity with the pair serialized under "area".
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.selectordialog.SubwaySelectorController;
import com.sankuai.meituan.model.dao.Station;
import com.sankuai.meituan.model.dao.Subway;

import java.util.List;

public class SubwayFragment extends BaseRoboFragment implements AdapterView.OnItemClickListener
{
    private ListView subwayList;
    private ListView stationList;
    @Inject
    private CityStore cityStore;
    @Inject
    private SubwaySelectorController subwayAdapter;
    /**
     * Line tapped last, -1 before any tap; together with selectedLinePos it lets a repeat tap on a
     * line pick the line itself.
     */
    private int selectedSubwayPos = -1;
    private int selectedLinePos = -1;
    private int selectedStationPos = -1;
    /**
     * Parsed from the "subway" argument in onCreate; stays null without arguments.
     */
    private SubwayStationPair areaSelection;

    public static SubwayFragment newInstance(String area)
    {
        SubwayFragment fragment = new SubwayFragment();
        Bundle args = new Bundle();
        args.putString("subway", area);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finishes the host activity with RESULT_OK. A null station means the whole line was
     * chosen.
     */
    private void returnSelection(final Subway subway, final Station station)
    {
        final Intent data = new Intent();
        final Bundle b = new Bundle();
        // is_area is false for subway results; a whole-line pick serializes with a null station.
        b.putString("area", gson.toJson(new SubwayStationPair(subway, station)));
        b.putBoolean("is_area", false);
        data.putExtras(b);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    public final void setSubwayData(List<Subway> subways, boolean isChangeChecked, int checkedParent, int selectedPosition, int selectedChild)
    {
        subwayAdapter.setSubways(subways, isChangeChecked, checkedParent, selectedPosition, selectedChild);
        if (areaSelection == null || subwayAdapter == null)
        {
            selectedLinePos = 0;
            selectedStationPos = -1;
        } else
        {
            final int[] selection = subwayAdapter.findPosition(areaSelection.subway, areaSelection.station);
            selectedLinePos = selection[0] == -1 ? 0 : selection[0];
            selectedStationPos = selection[1] == -1 ? 0 : selection[1];
        }
        subwayList.setAdapter(subwayAdapter.createGroupAdapter());
        int lineSelection = selectedLinePos;
        int stationSelection = selectedStationPos;
        subwayList.setSelection(lineSelection);
        subwayList.setItemChecked(lineSelection, true);
        // The station list gets an adapter only when the chosen line has stations, though the
        // station selection is applied either way.
        if (lineSelection != -1 && subwayAdapter.hasChildrenAt(lineSelection))
        {
            stationList.setAdapter(subwayAdapter.createChildAdapter(lineSelection));
            stationList.setVisibility(View.VISIBLE);
        }
        stationList.setSelection(stationSelection);
        stationList.setItemChecked(stationSelection, true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            final String data = getArguments().getString("subway");
            // Gson returns null for a null string, so a missing "subway" key also leaves no
            // selection.
            areaSelection = gson.fromJson(data, SubwayStationPair.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_twostage_dialog, null);
        subwayList = (ListView) v.findViewById(R.id.group_list);
        stationList = (ListView) v.findViewById(R.id.child_list);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id)
    {
        final Object item;
        if (l == subwayList)
        {
            subwayList.setItemChecked(position, true);
            // A second tap on the same line selects the whole line
            if (selectedSubwayPos == position || selectedLinePos == position)
            {
                selectedLinePos = position;
                selectedStationPos = 0;
                returnSelection((Subway) subwayList.getAdapter().getItem(position), null);
            } else
            {
                if (subwayAdapter.hasChildrenAt(position))
                {
                    selectedLinePos = position;
                    stationList.setVisibility(View.VISIBLE);
                    stationList.setAdapter(subwayAdapter.createChildAdapter(position));
                } else
                {
                    // A line without stations hides the station list and returns the line at once.
                    stationList.setVisibility(View.INVISIBLE);
                    selectedLinePos = position;
                    returnSelection((Subway) subwayList.getAdapter().getItem(position), null);
                }
            }
            selectedSubwayPos = position;
        } else if ((item = stationList.getAdapter().getItem(position)) instanceof Station)
        {
            // The line comes from the left list's checked row, which an earlier line tap set.
            int lineSelection = subwayList.getCheckedItemPosition();
            stationList.setItemChecked(position, true);
            selectedLinePos = lineSelection;
            selectedStationPos = position;
            returnSelection((Subway) subwayList.getAdapter().getItem(lineSelection), (Station) item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Single-choice mode lets setItemChecked keep one highlighted row in each list.
        subwayList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        stationList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subwayList.setOnItemClickListener(this);
        stationList.setOnItemClickListener(this);
    }
}
