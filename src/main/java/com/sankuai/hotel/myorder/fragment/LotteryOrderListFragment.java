/*
 * Lists the user's lottery orders page by page and opens a result page for a tapped entry. The
 * pager is built from the injected data set, using the user id and token from the injected user
 * center. The same token is added as a query parameter to the result URL, which is passed to
 * LotteryResultActivity under "lottery_url".
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.sankuai.hotel.base.PagedItemFragment;
import com.sankuai.hotel.myorder.LotteryResultActivity;
import com.sankuai.hotel.myorder.adapter.LotteryOrderListAdapter;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Lottery;
import com.sankuai.meituan.model.dataset.order.LotteryDataSet;
import com.sankuai.meituan.model.dataset.order.request.BaseOrderRequest;
import com.sankuai.model.pager.BasicResourcePager;
import com.sankuai.model.pager.ResourcePager;

public class LotteryOrderListFragment extends PagedItemFragment<Lottery> {

	@Inject
	protected LotteryDataSet lotteryDataSet;
	@Inject
	private UserCenter userCenter;

	@Override
	protected void onItemClick(ListView listView, View view, int position, long id) {
		// The item at the clicked position is cast to Lottery, so the adapter must hold Lottery
		// items.
		final Lottery lottery = (Lottery) getListAdapter().getItem(position);
		showLotteryResult(lottery);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new LotteryOrderListAdapter(getActivity());
	}

	@Override
	protected ResourcePager<Lottery> createPager(boolean refresh) {
		BaseOrderRequest.User user = new BaseOrderRequest.User(userCenter.getUserId(), userCenter.getToken());
		// refresh is passed straight through to the data set's page iterator.
		return new BasicResourcePager<Lottery>(lotteryDataSet.createPageIterator(user, null, refresh));
	}

	private void showLotteryResult(Lottery lottery) {
		Intent intent = new Intent(getActivity(), LotteryResultActivity.class);
		intent.putExtra("lottery_url", genLotteryResultUrl(lottery.getOpturl()));
		startActivity(intent);
	}

	private String genLotteryResultUrl(String opturl) {
		// opturl is appended as is after the fixed host, followed by ?token= and the current
		// token.
		StringBuilder url = new StringBuilder();
		url.append("https://i.lottery.example").append(opturl).append("?token=").append(userCenter.getToken());
		return url.toString();
	}
}
