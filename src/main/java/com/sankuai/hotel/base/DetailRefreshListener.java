/*
 * Forwards a pull-to-refresh gesture on a scroll view to its detail fragment's refresh method,
 * keeping no state beyond that fragment.
 */
package com.sankuai.hotel.base;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final BaseDetailFragment fragment;

    DetailRefreshListener(BaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        this.fragment.refresh();
    }
}
