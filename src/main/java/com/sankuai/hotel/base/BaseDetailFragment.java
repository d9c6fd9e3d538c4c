/*
 * Base detail screen that puts subclass content inside a pull-to-refresh scroll view and switches
 * it against a progress panel. createView inflates the layout and wires the refresh listener.
 * onViewCreated then adds the view from createChildView into the scroll view, and onCreateLoader
 * shows the loading state before asking the subclass for its loader. A pull calls refresh(), which
 * sets mRefresh so that onLoadFinished ends the pull animation.
 */
package com.sankuai.hotel.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.common.views.PullToRefreshScrollView;

/**
 * 详情页，包含下拉刷新的ScrollView
 * 
 * @param <D>
 */
public abstract class BaseDetailFragment<D> extends BaseRoboFragment implements LoaderManager.LoaderCallbacks<D> {

    /**
     * Bundle key read by onCreateLoader; its boolean value is passed to createRequestLoader.
     */
    protected static final String REFRESH = "refresh";

    protected PullToRefreshScrollView mPullToRefreshScrollView;

    @Inject
    protected ImagePool imagePool;

    protected LinearLayout mProgressContainer;
    protected ProgressBar mProgressBar;
    protected TextView mTextViewProgressTips;
    protected boolean isForceRefresh;

    /**
     * Set by refresh(). Once it is true, each onLoadFinished closes the pull indicator; only
     * onDestroy resets it.
     */
    private boolean mRefresh;

    /**
     * The subclass content view kept for getRootView; null when createChildView returns null.
     */
    private View rootView;

    @Override
    public void onDestroy() {
        mRefresh = false;
        // Dropping the reference makes later calls such as onLoadFinished and setLastUpdated skip
        // it through their null checks.
        mPullToRefreshScrollView = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    /**
     * A subclass may override this with a different layout. It must still fill the four view
     * fields, since setContentShown and setExceptionShown use the progress views directly.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View convertView = inflater.inflate(R.layout.fragment_detail, container, false);

        mPullToRefreshScrollView = (PullToRefreshScrollView) convertView.findViewById(R.id.p2r_detail);
        mProgressContainer = (LinearLayout) convertView.findViewById(R.id.progress_container);
        mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
        mTextViewProgressTips = (TextView) convertView.findViewById(R.id.progressTips);

        setLastUpdated();
        mPullToRefreshScrollView.setOnRefreshListener(mRefreshListener);

        return convertView;
    }

    /**
     * true fades the progress panel out and the scroll view in, but only when the scroll view is
     * not yet visible, so repeated calls do not replay the fade. false fades the panel in with its
     * spinner and hides the scroll view.
     */
    protected void setContentShown(boolean hidden) {
        if (hidden) {
            if (mPullToRefreshScrollView != null && mPullToRefreshScrollView.getVisibility() != View.VISIBLE) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this.getActivity(),
                        android.R.anim.fade_out));
                mProgressContainer.setVisibility(View.GONE);
                mPullToRefreshScrollView.startAnimation(AnimationUtils.loadAnimation(this.getActivity(),
                        android.R.anim.fade_in));
                mPullToRefreshScrollView.setVisibility(View.VISIBLE);
            }
        } else {
            mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this.getActivity(),
                    android.R.anim.fade_in));
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressContainer.setVisibility(View.VISIBLE);
            if (mPullToRefreshScrollView != null) {
                mPullToRefreshScrollView.startAnimation(AnimationUtils.loadAnimation(this.getActivity(),
                        android.R.anim.fade_out));
                mPullToRefreshScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text shown under the spinner when a loader is created; empty by default.
     */
    protected String getLoadingText() {
        return "";
    }

    /**
     * true shows the panel with the text and no spinner. false leaves the panel's visibility
     * unchanged and shows the spinner beside the text.
     */
    protected void setExceptionShown(boolean hidden, String text) {
        if (hidden) {
            mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this.getActivity(),
                    android.R.anim.fade_in));
            mProgressContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewProgressTips.setText(text);
            mTextViewProgressTips.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewProgressTips.setText(text);
            mTextViewProgressTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after createView, so mPullToRefreshScrollView is already set when the child is
        // added to its inner ScrollView.
        rootView = createChildView();
        if (null != rootView) {
            mPullToRefreshScrollView.getRefreshableView().addView(rootView);
        }
    }

    protected abstract View createChildView();

    protected abstract RequestLoader<D> createRequestLoader(boolean request);

    protected void setLastUpdated() {
        if (mPullToRefreshScrollView != null) {
            // Stamps the current moment with date and time, abbreviated, as the pull header's
            // last-updated label.
            String label = DateUtils.formatDateTime(this.getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            mPullToRefreshScrollView.setLastUpdatedLabel(label);
        }
    }

    @Override
    public Loader<D> onCreateLoader(int arg0, Bundle arg1) {
        // Shows the spinner with getLoadingText() before the loader exists. The args bundle is
        // read directly, so callers pass one; REFRESH reads as false when the key is absent.
        setExceptionShown(false, getLoadingText());
        boolean hasRefresh = arg1.getBoolean(REFRESH);
        return createRequestLoader(hasRefresh);
    }

    @Override
    public void onLoadFinished(Loader<D> arg0, D arg1) {
        // Only ends the pull animation and does nothing with the data itself.
        if (mRefresh && mPullToRefreshScrollView != null) {
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    protected void refresh() {
        mRefresh = true;
    }

    /**
     * Registered on the scroll view in createView; a pull goes straight to refresh().
     */
    protected PullToRefreshBase.OnRefreshListener<ScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            refresh();
        }
    };

    public View getRootView() {
        return rootView;
    }

    public PullToRefreshScrollView getPullToRefreshScrollView() {
        return this.mPullToRefreshScrollView;
    }

    public void setPullToRefreshScrollView(PullToRefreshScrollView pullToRefreshScrollView) {
        // Replaces the view that the helpers and onLoadFinished act on; the listener set in
        // createView is not moved onto it.
        this.mPullToRefreshScrollView = pullToRefreshScrollView;
    }
}
