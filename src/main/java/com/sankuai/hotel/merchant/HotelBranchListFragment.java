/*
 * Pages through the hotels of one brand in the current city and shows them as branch rows.
 * createListRequest builds each request from the brand id read in onCreate and the current city.
 * When a location fix is valid, it also adds the position and sorts by distance; otherwise it
 * sorts by price ascending. Each loaded page of hotels passes through notifyAdapter, which turns
 * every hotel into a Branch inside a BranchBean with its distance. It then hands that list to the
 * adapter made by createAdapter, whose three row buttons open the hotel page, dial its phone or
 * show it on a map.
 */
package com.sankuai.hotel.merchant;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.hotel.BasicHotelPagedItemFragment;
import com.sankuai.hotel.map.route.PoiMapActivity;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.HotelListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HotelBranchListFragment extends BasicHotelPagedItemFragment {

	public static final String ARG_ID = "id";

	@Inject
	private CityStore cityStore;

	private long brandId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the argument, brandId stays 0, and that value is still put into the request.
		if (getArguments() != null && getArguments().containsKey(ARG_ID)) {
			brandId = getArguments().getLong(ARG_ID);
		}
	}

	/**
	 * A tap on the row does nothing; the row buttons handle the actions.
	 */
	@Override
	protected void onItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	protected HotelListRequest createListRequest() {
		long cityId = cityStore.getCity().getId();
		HotelListRequest request = new HotelListRequest(cityId);
		request.setFilter(4);
		request.setBrandId(brandId);
		if (LocationStore.isLocationValid()) {
			Location l = LocationStore.getLocation();
			// Locale.US keeps a dot as the decimal separator whatever the device locale. %f prints
			// six decimals, e.g. "31.230000,121.470000".
			request.setPosition(String.format(Locale.US, "%f,%f", l.getLatitude(), l.getLongitude()));
			request.sortBy(SortEnum.DISTANCE.getKey());
		} else {
			request.sortBy(SortEnum.PRICE_ASC.getKey());
		}
		return request;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListViewPadding();
		getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
	}

	@Override
	protected void notifyAdapter(List<Hotel> hotels) {
		// The cast holds only while createAdapter returns a BranchListAdapter.
		BranchListAdapter adapter = (BranchListAdapter) getListAdapter();
		List<BranchBean> branches = convertBranchBean(hotels);
		adapter.setData(branches);
	}

	@Override
	protected BaseAdapter createAdapter() {
		BranchListAdapter adapter = new BranchListAdapter(getActivity());
		adapter.setItemOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is parsed from its text as the row index, so it must hold a decimal
				// integer.
				int position = Integer.valueOf(String.valueOf(v.getTag()));
				BranchBean bean;
				if(getListAdapter() instanceof BranchListAdapter){
					bean = ((BranchListAdapter)getListAdapter()).getItem(position);
					Long poiId = bean.getBranch().getPoiId();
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
					// Branches built from hotels without coordinates carry empty strings. These
					// become 0.0 here and send the user the no-position tip.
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
	protected String getEmptyText() {
		return "没有分店数据";
	}

	protected List<BranchBean> convertBranchBean(List<Hotel> hotels) {

		Location location = LocationStore.getLocation();

		List<BranchBean> result = new ArrayList<BranchBean>();

		if (hotels != null) {
			float distance;
			for (Hotel hotel : hotels) {
				// Null entries are dropped, so the result can be shorter than the input, and its
				// indices need not match hotel positions.
				if (hotel == null) {
					continue;
				}

				Branch branch = covertHotel2Branch(hotel);
				// Reset for each hotel so a distance from an earlier hotel never carries over. The
				// value stays -1 when either coordinate is missing.
				distance = -1;

				BranchBean bean = new BranchBean(branch);
				bean.setHasGroup(hotel.getGroupInfo().length() > 6);
				Double lat = hotel.getLat();
				Double lng = hotel.getLng();

				if (lat != null && lng != null) {
					distance = DistanceFormat.getDistance(lat, lng, location);
				}
				bean.setDistance(distance);

				result.add(bean);
			}
		}

		return result;
	}

	/**
	 * The hotel id fills both the poi id and bizloginid. Null coordinates become empty strings,
	 * which the route listener reads as no position.
	 */
	private Branch covertHotel2Branch(Hotel hotel) {
		Branch branch = new Branch();
		branch.setPoiId(hotel.getId());
		branch.setAddr(hotel.getAddress());
		branch.setBizloginid(hotel.getId());
		branch.setPhone(hotel.getPhone());
		branch.setLat(hotel.getLat() == null ? "" : String.valueOf(hotel.getLat()));
		branch.setLng(hotel.getLng() == null ? "" : String.valueOf(hotel.getLng()));
		branch.setName(hotel.getName());
		
		return branch;
	}

}
