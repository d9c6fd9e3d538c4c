/*
 * Endless list base that loads data page by page through a ResourcePager. The pager is made before
 * the first load and rebuilt only on a forced refresh, and every load calls next on it and returns
 * its resource. Scrolling to the last loaded row calls showMore. A footer row shows a looping
 * loading text while more pages exist, or a tap-to-retry message after an error. isPageLoading and
 * the running-loader check keep page requests to one at a time.
 */
package com.sankuai.hotel.base;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.views.PointsLoopView;
import com.sankuai.model.pager.ResourcePager;

import java.io.IOException;
import java.util.List;

public abstract class PagedItemFragment<E> extends ItemListFragment<E> implements
        AbsListView.OnScrollListener {

    protected ResourcePager<E> pager;

    /**
     * Tracks whether the footer is attached, so it is added only once.
     */
    private boolean footerAdded;
    private boolean isPageLoading;
    private PointsLoopView mFooterView;
    /**
     * Index just past the visible range seen in onScroll, so repeated events over the same range
     * do not request again.
     */
    private int lastVisibleItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnScrollListener(this);
    }

    @Override
    public void onDestroy() {
        if (null != mFooterView) {
            mFooterView.stopLoop();
        }
        mFooterView = null;
        if (pager != null) {
            pager.clear();
            pager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        mFooterView = (PointsLoopView) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_more, null);
        // Disabled so taps do nothing until an error turns the footer into a retry button.
        mFooterView.setEnabled(false);
    }

    @Override
    protected void initRequestBeforeStartLoader() {
        pager = createPager(false);
    }

    @Override
    public Loader<List<E>> onCreateLoader(int id, Bundle args) {
        isPageLoading = true;
        // A forced refresh starts a fresh pager. Other restarts keep the current pager, so next
        // fetches the following page.
        if (isForceRefresh(args)) {
            pager = createPager(true);
        }
        return new AbstractModelLoader<List<E>>(getActivity()) {
            @Override
            protected List<E> doLoadData() throws IOException {
                PagedItemFragment.this.pager.next();
                return PagedItemFragment.this.pager.getResource();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
        super.onLoadFinished(loader, data);
        isPageLoading = false;
        setFooterVisible();
    }

    @Override
    protected void showTipsWhenLoadException(Exception e) {
        if (null != mFooterView) {
            mFooterView.setText("数据获取失败，点击重试");
            mFooterView.stopLoop();
            mFooterView.setEnabled(true);
            mFooterView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showMore();
                }
            });
        }
    }

    @Override
    public void setListShown(boolean shown) {
        // Hiding the list drops the footer, and setFooterVisible adds it back after the next load
        // if more pages exist.
        if (!shown && null != mFooterView) {
            removeFootView();
        }
        super.setListShown(shown);
    }

    void showMore() {
        // Puts the footer back into its loading state before the next page is requested.
        mFooterView.setText(getLoadingMessage());
        mFooterView.restartLoop();
        mFooterView.setEnabled(false);
        refresh();
    }

    protected boolean getMoreEnabled() {
        return true;
    }

    private void setFooterVisible() {
        if (getMoreEnabled()) {
            // Nothing changes when getMoreEnabled is false.
            if (pager.hasMore()) {
                if (!footerAdded) {
                    addFootView();
                }
            } else {
                removeFootView();
            }
        }
    }

    private void addFootView() {
        if (mFooterView != null && getListAdapter() != null) {
            footerAdded = true;
            mFooterView.startLoop();
            mFooterView.setText(getLoadingMessage());
            getListView().addFooterView(mFooterView);
        }
    }

    private void removeFootView() {
        if (null != mFooterView && getListAdapter() != null) {
            footerAdded = false;
            mFooterView.stopLoop();
            getListView().removeFooterView(mFooterView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isUsable() && getMoreEnabled()) {
            if ((pager == null || pager.hasMore())
                    && !getLoaderManager().hasRunningLoaders()
                    && getListView() != null) {
                // Example: first visible row 10 and 8 visible rows give 18. With 18 rows loaded
                // and no page loading, showMore runs, and later events with the same 18 are
                // skipped.
                if (pager != null && lastVisibleItem != firstVisibleItem + visibleItemCount) {
                    lastVisibleItem = firstVisibleItem + visibleItemCount;
                    if (visibleItemCount > 0 && lastVisibleItem >= pager.size() && !isPageLoading) {
                        showMore();
                    }
                }
            }
        }
    }

    protected String getLoadingMessage() {
        return "正在加载";
    }

    /**
     * refresh is true only for a forced refresh coming from onCreateLoader.
     */
    protected abstract ResourcePager<E> createPager(boolean refresh);
}
