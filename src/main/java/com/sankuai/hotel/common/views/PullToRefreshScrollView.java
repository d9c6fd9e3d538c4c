/*
 * Extends the pull-to-refresh library's scroll view so that one listener receives the inner scroll
 * view's vertical offset on each computeScroll call. Setting a new listener replaces the previous
 * one.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshScrollView extends com.handmark.pulltorefresh.library.PullToRefreshScrollView {
	private ScrollViewListener mScrollViewListener;
	
	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if(mScrollViewListener != null) mScrollViewListener.onScroll(getRefreshableView().getScrollY());
	}
	
	public void setOnScrollListener(ScrollViewListener l) {
		this.mScrollViewListener = l;
	}
	
	public interface ScrollViewListener {
		public void onScroll(int scrollY);
	}
}
