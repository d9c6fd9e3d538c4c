/*
 * Paged list of deals in category "5" for the current city, 25 per page. Each loaded page of Deal
 * items is converted to DealBean by DealBeanController before reaching DealListAdapter. A tap
 * opens the deal screen with the deal passed as JSON.
 */
package com.sankuai.hotel.groupon;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.base.PagedItemFragment;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.DealListRequest;
import com.sankuai.meituan.model.dataset.Query;
import com.sankuai.model.Request;
import com.sankuai.model.pager.ExtrasPageIterator;
import com.sankuai.model.pager.ExtrasResourcePager;
import com.sankuai.model.pager.ResourcePager;

import java.util.List;

public class LotteryListFragment extends PagedItemFragment<Deal> {

	@Inject
	private DealBeanController dealBeanController;
	@Inject
	private CityStore cityStore;
	@Inject
	private ImagePool imagePool;

	@Override
	protected ResourcePager<Deal> createPager(boolean forceRefresh) {
		Query query = new Query();
		query.setCityId(cityStore.getCity().getId());
		query.setCate(String.valueOf(5));
		DealListRequest request = new DealListRequest(query);
		ExtrasPageIterator<Deal> iterator = new ExtrasPageIterator<Deal>(
				request, forceRefresh ? Request.Origin.NET
						: Request.Origin.UNSPECIFIED,
				25);
		return new ExtrasResourcePager<Deal>(iterator);
	}

	@Override
	protected void onItemClick(ListView l, View v, int position, long id) {
		// Adapter items are DealBean because notifyAdapter converts them, not raw Deal.
		Deal deal = ((DealBean) getListAdapter().getItem(position)).getDeal();

		Intent intent = new HotelUri.Builder("deal")
				.addJsonSerializable("deal", deal)
				.appendId(deal.getId()).toIntent();
		startActivity(intent);
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The empty sort key matches no SortEnum key, so rows show sold counts.
		return new DealListAdapter(getActivity(), imagePool, "");
	}

	@Override
	protected void notifyAdapter(List<Deal> items) {
		DealListAdapter adapter = (DealListAdapter) getListAdapter();
		List<DealBean> dealBeans = dealBeanController.convertDealBean(items);
		adapter.setData(dealBeans);
	}
}
