/*
 * Lists branches handed over as a JSON string under the "branches" argument, each shown with its
 * distance from the current location and ordered nearest first. onCreate parses the JSON into the
 * branches field, and the loader later reads that field, so parsing must happen before loading
 * starts. createAdapter wires three buttons on each row. Each listener finds its row through the
 * clicked view's tag and looks the bean up in the current list adapter. It then opens the hotel
 * page, dials the branch phone or opens a map of the branch's position.
 */
package com.sankuai.hotel.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ItemListFragment;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.route.PoiMapActivity;
import com.sankuai.meituan.model.dao.Branch;

import java.io.IOException;
import java.util.List;

public class BranchListFragment extends ItemListFragment<BranchBean> {

	private List<Branch> branches;

	@Inject
	private CityStore locationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the argument, branches stays null. formatWithDistance then catches the failure
		// on its size call, and the list loads empty.
		if (getArguments() != null && getArguments().containsKey("branches")) {
			String branchesStr = getArguments().getString("branches");
			branches = gson.fromJson(branchesStr, new TypeToken<List<Branch>>() {
				}.getType());
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setHeaderDividersEnabled(true);
		setListViewPadding();
	}

	@Override
	protected void onItemClick(final ListView l, final View v, final int position, final long id) {
		ToastUtils.showTips(getActivity(), "不支持此操作");
	}

	@Override
	protected BaseAdapter createAdapter() {
		
		BranchListAdapter adapter = new BranchListAdapter(getActivity());
		adapter.setItemOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is turned into text and parsed, so it must hold the row index as a
				// decimal integer, or parsing throws.
				int position = Integer.valueOf(String.valueOf(v.getTag()));
				BranchBean bean;
				if(getListAdapter() instanceof BranchListAdapter){
					bean = ((BranchListAdapter)getListAdapter()).getItem(position);
					Long poiId = bean.getBranch().getPoiId();
					// A missing or non-positive poi id means there is no hotel page to open, so a
					// tip is shown instead.
					if (poiId != null && poiId > 0) {
						startActivity(new HotelUri.Builder("hotel").appendId(poiId).toIntent());
					} else {
						ToastUtils.showTips(getActivity(), getString(R.string.branch_poi_none));
					}
				}
			}
		});
		
		adapter.setPhoneOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = Integer.valueOf(String.valueOf(v.getTag()));
				BranchBean bean;
				if(getListAdapter() instanceof BranchListAdapter){
					bean = ((BranchListAdapter)getListAdapter()).getItem(position);
					PhoneHelper.call(getActivity(), bean.getBranch().getPhone());
					EasyTracker.getTracker().sendEvent("酒店分店列表", "button_press", "打电话", 1L);
				}
			}
		});

		adapter.setRouteOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = Integer.valueOf(String.valueOf(v.getTag()));
				BranchBean bean;
				if(getListAdapter() instanceof BranchListAdapter){
					bean = ((BranchListAdapter)getListAdapter()).getItem(position);
					Branch branch = bean.getBranch();
					Intent i = new Intent(getActivity(), PoiMapActivity.class);
					double lat = (TextUtils.isEmpty(branch.getLat()) ? 0.0 : Double.valueOf(branch.getLat()));
					double lng =  (TextUtils.isEmpty(branch.getLng()) ? 0.0 : Double.valueOf(branch.getLng()));
					// Empty coordinate strings become 0.0, and a zero on either axis counts as no
					// position. With lat "31.2" and lng "", lng becomes 0, so the tip shows
					// instead of the map.
					if(lat != 0 && lng != 0){
						i.putExtra("lat", lat);
						i.putExtra("lng", lng);
						i.putExtra("name", branch.getName());
						startActivity(i);
					} else {
						ToastUtils.showTips(getActivity(), getString(R.string.branch_position_none));
					}
				}
			}
		});
		return adapter;
	}
	
	@Override
	public Loader<List<BranchBean>> onCreateLoader(int id, Bundle as) {
		return new AbstractModelLoader<List<BranchBean>>(getActivity()) {

			@Override
			protected List<BranchBean> doLoadData() throws IOException {
				// Wraps each branch with its distance from the last known location, then sorts
				// that same list in place by distance.
				return BranchSort.sortByDistance(BranchSort.formatWithDistance(branches, LocationStore.getLocation()));
			}
		};
	}
	
	
}
