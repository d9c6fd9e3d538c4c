/*
 * Same flow as HotAreaSelectorFragment, with a TransportAdapter injected under "transport" and the
 * area id read under HotelLandMarkSelectorActivity.ARG_AREA_ID. The host becomes the listener in
 * onAttach only if it implements OnLankMarksSelectorListener and is dropped in onDetach;
 * onViewCreated binds the list, asks the adapter for the row matching the area id and checks it;
 * onItemClick reports any other row, then finishes the activity.
 */
package com.sankuai.hotel.area;

import android.app.Activity;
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

/**
 * Tab of the landmark selector listing the city's airports and railway stations, from the adapter that the activity
 * fills. A tap on another row than the checked one reports its area; the activity then closes.
 */
public class TransportSelectorFragment extends BaseRoboFragment implements AdapterView.OnItemClickListener {
    @Inject
    @Named("transport")
    private TransportAdapter adapter;

    private OnLankMarksSelectorListener listener;
    /**
     * Row checked in onViewCreated; a tap on it reports nothing. Stays -1 until then.
     */
    private int defaultPosition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnLankMarksSelectorListener) {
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
        // Uses the same layout as the hot area tab; only the view with id list is looked up in it.
        return inflater.inflate(R.layout.fragment_airport_station_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long areaId = getArguments() == null ? -1 : getArguments().getLong(HotelLandMarkSelectorActivity.ARG_AREA_ID, -1);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Passes the adapter's own data back to it along with the id; the row returned is both
        // scrolled to and checked.
        defaultPosition = adapter.getDefaultPosition(adapter.getData(), areaId);
        listView.setSelection(defaultPosition);
        listView.setItemChecked(defaultPosition, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (listener != null && position != defaultPosition) {
            listener.onLandMarkSelected(adapter.getItem(position));
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
