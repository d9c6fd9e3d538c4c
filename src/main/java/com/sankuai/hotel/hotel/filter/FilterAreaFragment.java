/*
 * Two-level district picker: a group list of districts and a child list of sub-districts, both
 * filled from the injected DistrictSelectorController. updateSelection is called from
 * AreaSubwayFragment once district data arrives; it sets the adapters and restores the selection
 * decoded from the "area" argument. Picking an entry in onItemClick ends the host activity with
 * the chosen DistrictRange, serialized as JSON with the inherited gson, as its result.
 */
package com.sankuai.hotel.hotel.filter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.hotel.DistrictRange;
import com.sankuai.hotel.selectordialog.AllCityDistrict;
import com.sankuai.hotel.selectordialog.DistrictSelectorController;
import com.sankuai.meituan.model.dao.District;

public class FilterAreaFragment extends BaseRoboFragment implements AdapterView.OnItemClickListener {
	@Inject
	@Named("filter")
	private SharedPreferences pres;
	@Inject
	private DistrictSelectorController areaAdapter;
	private ListView groupList;
	private ListView childList;
	/**
	 * A value of -1 means no group. previousGroup and selectedGroup let a repeat tap on a group
	 * return that group instead of only opening its children.
	 */
	private int previousGroup = -1;
	private int selectedGroup = -1;
	private int selectedChild = -1;
	@Inject
	private CityStore cityStore;
	/**
	 * Decoded from the "area" argument in onCreate; it stays null when the fragment has no
	 * arguments.
	 */
	DistrictRange areaSelection;
	
	public static FilterAreaFragment newInstance(String areaName) {
        FilterAreaFragment fragment = new FilterAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("area", areaName);
        fragment.setArguments(bundle);
        return fragment;
    }
	
	/**
	 * Sends an analytics event whose label depends on isAllArea. It then stores the range as JSON
	 * under "area" with "is_area" true, sets RESULT_OK and finishes the host activity, which
	 * closes the picker.
	 */
	private void returnResult(District district, District subDistrict, boolean isAll, boolean isAllArea) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        EasyTracker.getTracker().sendEvent("选择商圈页", isAllArea ? "全部商圈点击" : "行政区点击", "", 1l);
        b.putString("area", gson.toJson(new DistrictRange(district, subDistrict, isAll)));
        b.putBoolean("is_area", true);
        i.putExtras(b);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }
	
	public final void updateSelection(boolean isAllCity, int roomType) {
		int[] selection;
        
        areaAdapter.setShowCounts(isAllCity, roomType);
        if(areaSelection != null && areaAdapter != null){
        	// findPosition gives a [group, child] pair, and -1 in either slot is turned into 0.
        	// For example, [3, -1] selects group 3 and child 0.
        	selection = areaAdapter.findPosition(areaSelection.district, areaSelection.subDistrict, areaSelection.isUnlimited());
        	
        	selectedGroup = selection[0] == -1 ? 0 : selection[0];
        	selectedChild = selection[1] == -1 ? 0 : selection[1];
        }else{
        	// With no saved selection, group 0 is checked and no child is.
        	selectedGroup = 0;
        	selectedChild = -1;
        }

		groupList.setAdapter(areaAdapter.createGroupAdapter());
		groupList.setSelection(selectedGroup);
		groupList.setItemChecked(selectedGroup, true);
		// The child list is refilled and shown only when the selected group has children;
		// otherwise it keeps its previous adapter and visibility.
		if (selectedGroup != -1 && areaAdapter.hasChildrenAt(selectedGroup)) {
			childList.setAdapter(areaAdapter.createChildAdapter(selectedGroup));
			childList.setVisibility(View.VISIBLE);
		}
		childList.setSelection(selectedChild);
		childList.setItemChecked(selectedChild, true);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			String areaStr = getArguments().getString("area");
			areaSelection = gson.fromJson(areaStr, DistrictRange.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The two lists are looked up here, so updateSelection and onViewCreated depend on this
		// view being created first.
		View view = inflater.inflate(R.layout.fragment_twostage_dialog, null);
		groupList = (ListView)view.findViewById(R.id.group_list);
		childList = (ListView)view.findViewById(R.id.child_list);
		return view;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, and the parent argument tells which list was tapped.
        if (parent == groupList) {
            groupList.setItemChecked(position, true);
            // A tap on the group tapped last, or on the currently selected group, returns that
            // group alone; group 0 is reported as the all-area choice.
            if (previousGroup == position || selectedGroup == position) {
                selectedGroup = position;
                selectedChild = 0;
                returnResult((District) groupList.getAdapter().getItem(position), null, false, selectedGroup == 0);
            } else {
                // The first tap on a group with children only shows its sub-districts, while a
                // group without children is returned at once.
                if (areaAdapter.hasChildrenAt(position)) {
                    selectedGroup = position;
                    childList.setVisibility(View.VISIBLE);
                    childList.setAdapter(areaAdapter.createChildAdapter(position));
                } else {
                    childList.setVisibility(View.INVISIBLE);
                    selectedGroup = position;
                    returnResult((District) groupList.getAdapter().getItem(position), null, false, selectedGroup == 0);
                }
            }
            previousGroup = position;
        } else {
            // For a child tap, the group comes from the group list's checked position, and items
            // that are not a District are ignored.
            Object o = childList.getAdapter().getItem(position);
            if (o instanceof District) {
                int pos = groupList.getCheckedItemPosition();
                childList.setItemChecked(position, true);
                selectedGroup = pos;
                selectedChild = position;
								
                // findDistrict's result is passed as the district and the tapped item as the
                // sub-district; isAll is true when the checked group is an AllCityDistrict.
                returnResult(areaAdapter.findDistrict((District) o), (District) o, ((District) groupList.getAdapter().getItem(pos) instanceof AllCityDistrict), selectedGroup == 0);
            }
        }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Single choice mode is what makes setItemChecked and getCheckedItemPosition above track
		// one checked row per list.
		groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		childList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		groupList.setOnItemClickListener(this);
		childList.setOnItemClickListener(this);
	}
}
