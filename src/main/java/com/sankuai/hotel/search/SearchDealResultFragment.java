/*
 * Shows paged deal search results for a query key. When the search loader (id 0) returns an empty
 * page, it loads a short list of recommended deals (id 1) and puts a tip header above them.
 * createPager builds a network DealSearchRequest for the current city and location, 25 deals per
 * page. Deals are converted to DealBean for DealListAdapter, and tapping a row opens that deal by
 * id.
 */
package com.sankuai.hotel.search;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.PagedItemFragment;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.groupon.DealBean;
import com.sankuai.hotel.groupon.DealBeanController;
import com.sankuai.hotel.groupon.DealListAdapter;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.DealListRequest;
import com.sankuai.meituan.model.datarequest.search.DealSearchRequest;
import com.sankuai.meituan.model.dataset.Query;
import com.sankuai.model.Request;
import com.sankuai.model.pager.BasicResourcePager;
import com.sankuai.model.pager.ExtrasList;
import com.sankuai.model.pager.PageIterator;
import com.sankuai.model.pager.ResourcePager;

import java.io.IOException;
import java.util.List;

public class SearchDealResultFragment extends PagedItemFragment<Deal> {
	/**
	 * Argument key for the query; newInstance writes it and onCreate reads it.
	 */
	private static String KEY = "q";

	@Inject
	private ImagePool imagePool;

	@Inject
	private DealBeanController dealBeanController;

	@Inject
	private LayoutInflater inflater;

	@Inject
	private CityStore cityStore;

	/**
	 * Query text; it stays null if the fragment was created without arguments.
	 */
	private String key;
	private FrameLayout headerView;

	public static SearchDealResultFragment newInstance(String q) {
		SearchDealResultFragment fragment = new SearchDealResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY, q);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			key = getArguments().getString(KEY);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An empty FrameLayout is added as the list header so that showHeaderTips can later add
		// views inside it.
		headerView = new FrameLayout(getActivity());
		getListView().addHeaderView(headerView);

	}

	private View createHeaderTipsView() {
		View view = inflater.inflate(R.layout.layout_search_header_tips, null);
		((TextView) view.findViewById(R.id.text1))
				.setText(R.string.search_deal_empty_msg);
		((TextView) view.findViewById(R.id.text2))
				.setText(R.string.search_deal_empty_msg2);
		return view;
	}

	public void showHeaderTips() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// Each call adds another tips view to the header; nothing here removes earlier ones.
		headerView.addView(createHeaderTipsView(), lp);
	}

	private long getCityId() {
		// Falls back to city id 1 when no city is selected.
		return cityStore.getCity() == null ? 1 : cityStore.getCity().getId();
	}

	private String getLatLng() {
		// Stays empty when there is no valid location fix, and callers use that emptiness to
		// choose the sort.
		String latlng = "";
		if (LocationStore.isLocationValid()) {
			Location location = LocationStore.getLocation();
			latlng = new LatLng(location.getLatitude(), location.getLongitude())
					.toString();
		}
		return latlng;
	}

	@Override
	protected ResourcePager<Deal> createPager(boolean refresh) {
		DealSearchRequest request = new DealSearchRequest(getCityId(), key,
				getLatLng());
		// Pages always come from the network, 25 deals each.
		PageIterator<Deal> iterator = new PageIterator<Deal>(request,
				Request.Origin.NET, 25);
		BasicResourcePager<Deal> pager = new BasicResourcePager<Deal>(iterator);
		return pager;
	}

	private void loadRecommendDeals() {
		// initLoader reuses an existing loader with id 1 rather than creating another.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public Loader<List<Deal>> onCreateLoader(final int id, Bundle bundle) {
		// Id 1 is the recommendation loader; every other id is delegated to the base class.
		if (id == 1) {
			return new AbstractModelLoader<List<Deal>>(getActivity()) {
				@Override
				protected List<Deal> doLoadData() throws IOException {
					// The recommendations are the first 10 deals of a fixed category in the
					// current city. They are sorted by distance when a location string exists and
					// by the default order otherwise.
					Query query = new Query();
					query.setCate("20");
					query.setCityId(getCityId());
					query.setLatlng(getLatLng());
					query.setSort(TextUtils.isEmpty(getLatLng()) ? SortEnum.DEFAULT
							.getKey() : SortEnum.DISTANCE.getKey());
					DealListRequest request = new DealListRequest(query);
					request.setStart(0);
					request.setLimit(10);
					return request
							.execute(Request.Origin.UNSPECIFIED).getData();
				}
			};
		} else {
			return super.onCreateLoader(id, bundle);
		}
	}

	@Override
	public void onLoadFinished(
			final android.support.v4.content.Loader<List<Deal>> loader,
			final List<Deal> data) {
		int id = loader.getId();
		// An empty search page (id 0) never reaches the base class; the recommendation load starts
		// instead. A non-empty recommendation list adds the tips header. Every other case,
		// including an empty recommendation list, goes to the base class.
		if (id == 0 && CollectionUtils.isEmpty(data)) {
			loadRecommendDeals();
		} else {
			if (id == 1 && !CollectionUtils.isEmpty(data)) {
				showHeaderTips();
			}
			super.onLoadFinished(loader, data);
		}
	}

	@Override
	protected void onItemClick(ListView l, View v, int position, long id) {
		// The adapter holds DealBean wrappers, so the Deal is unwrapped before the deal URI intent
		// is built.
		Deal deal = ((DealBean) getListAdapter().getItem(position)).getDeal();
		Intent intent = new HotelUri.Builder("deal")
				.appendId(deal.getId()).toIntent();
		startActivity(intent);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new DealListAdapter(getActivity(), imagePool,
				SortEnum.DISTANCE.getKey());
	}

	@Override
	protected void notifyAdapter(List<Deal> data) {
		DealListAdapter adapter = (DealListAdapter) getListAdapter();
		List<DealBean> deals = dealBeanController.convertDealBean(data);
		// The sort is set to distance again on every update, before the converted data is set.
		adapter.setSort(SortEnum.DISTANCE.getKey());
		adapter.setData(deals);
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.search_empty_msg);
	}

	@Override
	protected String getLoadingMessage() {
		// The loading message is formatted with the query key.
		return getString(R.string.search_lading, key);
	}

}
