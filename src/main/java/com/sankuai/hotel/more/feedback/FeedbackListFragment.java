/*
 * Shows the feedback conversation through FeedbackAdapter. Pages from the feedback request arrive
 * in notifyAdapter, which reverses them, puts a fixed help message first and wraps every bean. It
 * then hands the list to the adapter and scrolls to the last row. The public
 * notifyAdapter(FeedbackWrapper) overload lets the hosting activity add or update a single
 * message.
 */
package com.sankuai.hotel.more.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.base.PagedItemFragment;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackBean;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackListRequest;
import com.sankuai.model.Request;
import com.sankuai.model.pager.BasicResourcePager;
import com.sankuai.model.pager.PageIterator;
import com.sankuai.model.pager.ResourcePager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackListFragment extends PagedItemFragment<FeedbackBean> {

	@Override
	protected ResourcePager<FeedbackBean> createPager(boolean refresh) {
		FeedbackListRequest request = new FeedbackListRequest(AppConfig.sUuid,
				"hotel", true);
		// A refresh asks the request to go to the network; otherwise the origin is left
		// unspecified.
		return new BasicResourcePager<FeedbackBean>(new PageIterator<>(request,
				refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 100));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Seeds the list with just the help message before any data arrives, so the adapter is not
		// empty when FeedbackAdapter.notify runs.
		notifyAdapter(new ArrayList<FeedbackBean>());
	}

	@Override
	protected void onItemClick(ListView l, View v, int position, long id) {

	}

	@Override
	protected BaseListAdapter<FeedbackWrapper> createAdapter() {
		return new FeedbackAdapter(getActivity());
	}

	@Override
	protected void notifyAdapter(List<FeedbackBean> elementList) {
		if (elementList != null) {
			Collections.reverse(elementList);
			elementList.add(0, getHelpTips());
			List<FeedbackWrapper> data = convertFeedback(elementList);
			ListAdapter adapter = getListAdapter();
			// Creates and attaches the adapter here if the list has none yet.
			if (adapter == null) {
				adapter = createAdapter();
				getListView().setAdapter(adapter);
			}
			if (adapter instanceof FeedbackAdapter) {
				((FeedbackAdapter) adapter).setData(data);
			}
			// Jumps to the last row. Because of the help entry the count is at least 1, so the
			// position is never negative.
			getListView().setSelection(adapter.getCount() - 1);
			setListShown(true);
		}
	}

	private FeedbackBean getHelpTips() {
		FeedbackBean tips = new FeedbackBean();
		tips.setCreateTime(0L);
		tips.setType(FeedbackAdapter.TYPE_FEEDBACK_SERVANT);
		tips.setId(-1L);
		tips.setContent("客官，您的意见就是小美努力的方向，请吩咐~");
		return tips;
	}

	public void notifyAdapter(FeedbackWrapper feedback) {
		ListAdapter adapter = getListAdapter();
		if (adapter instanceof FeedbackAdapter) {
			((FeedbackAdapter) adapter).notify(feedback);
		}
	}

	/**
	 * Returns null for an empty list. Through notifyAdapter that cannot happen, because the help
	 * entry is always added first.
	 */
	private List<FeedbackWrapper> convertFeedback(List<FeedbackBean> beans) {
		List<FeedbackWrapper> wrappers = null;
		if (!CollectionUtils.isEmpty(beans)) {
			wrappers = new ArrayList<FeedbackWrapper>();
			for (FeedbackBean bean : beans) {
				wrappers.add(new FeedbackWrapper(bean));
			}
		}
		return wrappers;
	}

	@Override
	protected boolean getMoreEnabled() {
		return false;
	}

	@Override
	protected void initView() {
		super.initView();
		// Top padding of 10 dp converted to pixels, for example 20 px at density 2.0.
		getListView().setPadding(0, (int) (10 * AppConfig.sDensity), 0, 0);
		getListView().setDividerHeight(0);
		// Transcript mode keeps the list scrolled to the bottom as rows are added.
		getListView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
}
