/*
 * Dialog fragment that finds the parent implementing OnSortSelectedListener on attach and builds a
 * single-choice ListView in onCreateView. onViewCreated fills the list with the sort names for the
 * current city mode and checks the position from the arguments. A tap reports the row's position
 * and removes the popup.
 */
package com.sankuai.hotel.hotel.filter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.FragmentUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.hotel.BaseFilterDialogFragment;

/**
 * Sort popup of the hotel list: one row per sort name of the current city mode, the row at
 * "sortPosition" checked; a tap reports its position to the parent and closes the popup.
 */
public class SortSelectDialogFragment extends BaseFilterDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * position is the tapped row's index in the names array chosen in onViewCreated.
     */
    public static interface OnSortSelectedListener {
        public void onSortSelected(int position);
    }

    @Inject
    private CityStore cityStore;

    private OnSortSelectedListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onItemClick skips the call when this is null.
        listener = FragmentUtils.getParent(this, OnSortSelectedListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to the old parent.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_filter_sort, container, false);
        // The list is built in code and given android.R.id.list so that onViewCreated can find it
        // by that id.
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        // Single choice lets setItemChecked mark one row at a time with the row layout's radio
        // button.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        view.addView(listView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isCitySame picks between the two sort arrays, and positions index whichever array was
        // chosen.
        String[] names = getResources().getStringArray(cityStore.isCitySame()
                ? R.array.index_deal_hotel_sort_array_same_city : R.array.index_deal_hotel_sort_array);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(this);
        // No arguments or no "sortPosition" gives -1, which leaves every row unchecked.
        int position = getArguments() == null ? -1 : getArguments().getInt("sortPosition", -1);
        if (position >= 0) {
            listView.setItemChecked(position, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSortSelected(position);
        }
        // The popup closes even when no listener was found.
        removeSelf();
    }
}
