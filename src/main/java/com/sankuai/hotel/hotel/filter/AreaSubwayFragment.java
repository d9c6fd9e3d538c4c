/*
 * Lets the user filter by area or by subway for the current city, with a child list for each.
 * onCreateLoader puts a district request and a subway request into one AreaFilterLoader, whose
 * result maps each request to its data or to an Exception. onSuccess walks that map: district data
 * triggers updateSelection on the child FilterAreaFragment, and subway data goes to the child
 * SubwayFragment. An area/subway tab switcher is installed in the action bar only when the subway
 * list is non-empty. The isArea argument decides which child gets the saved area name and which
 * tab is shown first.
 */
package com.sankuai.hotel.hotel.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseProgressLoaderFragment;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.hotel.SubwayFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.district.DistrictListRequest;
import com.sankuai.meituan.model.datarequest.subway.SubwayListRequest;
import com.sankuai.model.Request;

import java.util.List;
import java.util.Map;

public class AreaSubwayFragment extends BaseProgressLoaderFragment implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Starts false, so a forced load that fails before any complete result still shows the error
	 * view.
	 */
	boolean hasAllData;
	
	@Inject
	private CityStore cityStore;

	private String areaName;
	private int roomType;
	private boolean isArea = true;
	
	public static int TYPE_AREA = 0;
	public static int TYPE_SUBWAY = 1;
	public static int TYPE_ALL = 2;
	
	/**
	 * Writes the keys "area", "isArea" and "type" that onCreate reads back; areaName later goes
	 * only to the child that isArea selects.
	 */
	public static AreaSubwayFragment newInstance(String areaName, boolean isArea, int type) {
        AreaSubwayFragment fragment = new AreaSubwayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("area", areaName);
        bundle.putBoolean("isArea", isArea);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

	/**
	 * Both child containers stay in the layout, and exactly one is visible: true shows the area
	 * list, false shows the subway list.
	 */
	private void showTab(boolean isArea) {
		getView().findViewById(R.id.areaFragment).setVisibility(isArea ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.subwayFragment).setVisibility(isArea ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Both requests built in onCreateLoader use this id, so the injected CityStore must already
	 * have a current city.
	 */
	private long getCityId() {
        return cityStore.getCity().getId();
    }
	
	@Override
	protected View createContentView(ViewGroup parent) {
		return inflater.inflate(R.layout.area_subway, parent, false);
	}
	

	/**
	 * Any state other than STATE_PARTIAL shows the error view. A partial state shows it only on a
	 * forced load when the last onSuccess did not receive both data sets; otherwise the view is
	 * left as it is.
	 */
	@Override
	protected void onException(Loader loader) {
		if (loader instanceof AreaFilterLoader) {
			int state = ((AreaFilterLoader)loader).getState();
			int loadStage = ((AreaFilterLoader)loader).getLoadStage();
			if (state != AreaFilterLoader.STATE_PARTIAL || (loadStage == AreaFilterLoader.LOAD_FORCED 
					&& !hasAllData)) {
				setErrorVisible();
			}
		}
	}
	
	@Override
	protected void onSuccess(Loader loader, Object result) {
		// Null results and loaders of other types are ignored.
		Map<Request, Object> data = (Map<Request, Object>) result;
		if (data == null || !(loader instanceof AreaFilterLoader)) {
			return;
		}
		// The same isReloadNeeded value is handed to both children as their isAllCity argument.
		boolean isAllCity = ((AreaFilterLoader)loader).isReloadNeeded();

		boolean isAreaDataLoaded = false;
		boolean isSubwayDataLoaded = false;
		// The first Exception entry calls onException and ends the loop, so entries after it are
		// not handled and their loaded flags stay false.
		for (Map.Entry<Request, Object> entry : data.entrySet()) {
			if (entry.getValue() instanceof Exception) {
				onException(loader);
				break;
			} else if (entry.getKey() instanceof DistrictListRequest) {
				isAreaDataLoaded = true;
				Fragment fr = getChildFragmentManager().findFragmentById(R.id.areaFragment);
				if(fr instanceof FilterAreaFragment){
					((FilterAreaFragment)fr).updateSelection(isAllCity, roomType);
				}
			} else if (entry.getKey() instanceof SubwayListRequest) {
				List subways = (List) entry.getValue();
				// An empty subway list shows a plain title and no tabs; continue skips handing
				// data to SubwayFragment, yet the subway data still counts as loaded.
				if(CollectionUtils.isEmpty(subways)){
					getActionBarActivity().setDisplayShowTitleEnable(true);
					getActionBarActivity().setTitle("商圈");
					isSubwayDataLoaded = true;
					continue;
				}else{
					// A non-empty list replaces the title with the tab view; the checked tab
					// follows isArea, and this fragment becomes its change listener.
					getActionBarActivity().setDisplayShowTitleEnable(false);
					getActionBar().setDisplayShowCustomEnabled(true);
					View view = inflater.inflate(R.layout.layout_area_tabs, null);
					RadioGroup tabs = (RadioGroup)view.findViewById(R.id.group);
					tabs.check(isArea ? R.id.area : R.id.subway);
					tabs.setOnCheckedChangeListener(this);
					getActionBar().setCustomView(view);
				}

				// The hour and day totals are read from the request object itself and passed to
				// SubwayFragment together with the list.
				SubwayListRequest subwayRequest = (SubwayListRequest)entry.getKey();
				int hourTotal = subwayRequest.getHourTotal();
				int dayTotal = subwayRequest.getDayTotal();

				isSubwayDataLoaded = true;

				Fragment fr = getChildFragmentManager().findFragmentById(R.id.subwayFragment);
				if (fr instanceof  SubwayFragment){
					((SubwayFragment)fr).setSubwayData(subways, isAllCity, roomType, hourTotal, dayTotal);
				}
			}
		}
		// Becomes true only when both requests delivered data in this one result. Forced-load
		// errors in onException depend on it.
		hasAllData = (isAreaDataLoaded && isSubwayDataLoaded);
	}

	/**
	 * The loop returns at the first Exception entry or the first district entry, so only the
	 * district list decides emptiness and subway entries are passed over. A map with no district
	 * entry counts as not empty.
	 */
	@Override
	protected boolean isEmpty(Object data) {
		for (Map.Entry<Request, Object> entry : ((Map<Request, Object>) data).entrySet()) {
			if (entry.getValue() instanceof Exception) {
				return false;
			} else if (entry.getKey() instanceof DistrictListRequest) {
				List districts = (List) entry.getValue();
				return CollectionUtils.isEmpty(districts);
			}
		}
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the subway tab shows the area list.
		if(checkedId == R.id.subway){
			showTab(false);
		}else{
			showTab(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, isArea keeps its default of true and areaName stays null.
		if(getArguments() != null){
			areaName = getArguments().getString("area");
			isArea = getArguments().getBoolean("isArea");
			roomType = getArguments().getInt("type");
		}
	}

	/**
	 * The id and args are not used; both requests are built for the current city.
	 */
	@Override
	public Loader<Map<Request, Object>> onCreateLoader(int id, Bundle args) {
		DistrictListRequest districtListRequest = new DistrictListRequest(getCityId());
		SubwayListRequest subwayRequest = new SubwayListRequest(getCityId());
		return new AreaFilterLoader(getActivity(), districtListRequest, subwayRequest);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only the child for the starting tab receives areaName, and the other child starts
		// without a saved selection.
		if(isArea){
			replaceFragment(R.id.areaFragment, FilterAreaFragment.newInstance(areaName));
			replaceFragment(R.id.subwayFragment, new SubwayFragment());
		}else{
			replaceFragment(R.id.areaFragment, new FilterAreaFragment());
			replaceFragment(R.id.subwayFragment, SubwayFragment.newInstance(areaName));
		}
		
		// showTab calls getView, so it can only run once the view exists, as it does here.
		showTab(isArea);
	}
	
}
