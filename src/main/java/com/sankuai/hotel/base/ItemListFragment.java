/*
 * List fragment base that wraps its list in a pull-down-to-refresh view and builds its own loading
 * and error screens in code. Views made here get fixed ids so later lookups through getView can
 * find them again. A pull marks the fragment as refreshing, stamps the last-updated label and
 * forces a reload, and onLoadFinished then closes the pull header and clears the flag. The loading
 * image's frame animation is captured once the image is laid out, and setListShown stops or
 * restarts it as the list is shown or hidden.
 */
package com.sankuai.hotel.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.list.BasicItemListFragment;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.meituan.model.AiHotelGsonProvider;

import java.util.List;

public abstract class ItemListFragment<E> extends BasicItemListFragment<E> {
    /**
     * Fixed ids set on views built in code, used to find those views again under getView.
     */
    private static final int P2R_LISTVIEW_ID = 16711686;
    private static final int INTERNAL_ERROR_MSG_ID = 16711685;
    private static final int INTERNAL_PROGRESS_TEXT_ID = 16711696;

    protected final Gson gson = AiHotelGsonProvider.getInstance().get();
    private boolean mRefresh;
    /**
     * Package-private, and null until the loading image is first laid out; setListShown skips it
     * until then.
     */
    AnimationDrawable animationDrawable;

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
        // Any load, pulled or not, closes the pull header and clears the refreshing flag.
        super.onLoadFinished(loader, data);
        stopPullToRefresh();
    }

    protected void setListViewPadding() {
        int padding = getResources().getDimensionPixelSize(R.dimen.decor_padding);
        getListView().setPadding(padding, 0, padding, 0);
    }

    protected boolean isPullToRefresh() {
        return mRefresh;
    }

    /**
     * The label shows the current date and time in abbreviated form.
     */
    protected void setLastUpdated() {
        getPullToRefreshListView().setLastUpdatedLabel(
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    protected void stopPullToRefresh() {
        getPullToRefreshListView().onRefreshComplete();
        mRefresh = false;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        // Needs the fragment's view to exist, so it can only be called after the view is created.
        return (PullToRefreshListView) getView().findViewById(P2R_LISTVIEW_ID);
    }

    protected View createListView(Context context) {
        PullToRefreshListView pv = new PullToRefreshListView(context);
        pv.setId(P2R_LISTVIEW_ID);
        pv.setOnRefreshListener(onRefreshListener);
        pv.setMode(Mode.PULL_DOWN_TO_REFRESH);
        // The inner list takes the standard list id, so lookups of android.R.id.list reach the
        // refreshable list rather than its wrapper.
        pv.getRefreshableView().setId(android.R.id.list);
        return pv;
    }

    @Override
    protected View createProgressContainer(Context context) {
        LinearLayout progressContainer = new LinearLayout(context);
        progressContainer.setGravity(Gravity.CENTER);
        progressContainer.setOrientation(LinearLayout.VERTICAL);

        // loading
        final ImageView loadingView = new ImageView(context);
        loadingView.setBackgroundResource(R.anim.loading);
        // The animation is fetched and started at the first layout, when the view is attached.
        // Calling stop and then start restarts it from the first frame, and the null check keeps
        // later layouts from doing this again.
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null == animationDrawable) {
                    animationDrawable = (AnimationDrawable) loadingView.getBackground();
                    animationDrawable.stop();
                    animationDrawable.start();
                }
            }
        });
        progressContainer.addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // loading text
        final LayoutParams progressTextParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressTextParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.progress_margin_top), 0, 0);
        TextView textView = new TextView(context);
        textView.setId(INTERNAL_PROGRESS_TEXT_ID);
        textView.setText(getProgressText());

        progressContainer.addView(textView, progressTextParams);

        return progressContainer;
    }

    protected void updateProgressText() {
        TextView progressText = (TextView) getView().findViewById(INTERNAL_PROGRESS_TEXT_ID);
        if (progressText == null) {
            // Thrown when the progress view lacks this text view, for example when
            // createProgressContainer has been overridden.
            throw new IllegalStateException("Can't be used with a custom viewId");
        }
        progressText.setText(getProgressText());
    }

    @Override
    protected View createErrorView(Context context) {
        LinearLayout errorContainer = new LinearLayout(context);
        errorContainer.setOrientation(LinearLayout.VERTICAL);
        errorContainer.setGravity(Gravity.CENTER);

        ImageView image = new ImageView(context);
        image.setBackgroundResource(R.drawable.bg_wifi);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error image shows the loading view and reloads.
                setListShown(false);
                forceRefresh();
            }
        });
        errorContainer.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setId(INTERNAL_ERROR_MSG_ID);
        textView.setGravity(Gravity.CENTER);
        errorContainer.addView(textView);

        return errorContainer;
    }

    protected TextView getErrorTextView() {
        View emptyMsgView = getView().findViewById(INTERNAL_ERROR_MSG_ID);
        if (emptyMsgView == null) {
            throw new IllegalStateException("Can't be used with a custom viewId");
        }
        return (TextView) emptyMsgView;
    }

    protected void setErrorText(Exception e) {
        // The error view is shown first, then its text is set from the exception, falling back to
        // the no-data string.
        showErrorView();
        if (getErrorTextView() != null) {
            getErrorTextView().setText(
                    ExceptionUtil.getExceptionMessage(e, getActivity(),
                            getString(R.string.meituan_error_nodata)));
        }
    }

    @Override
    public void setListShown(boolean shown) {
        super.setListShown(shown);
        // After the base toggles visibility, the empty view is hidden. The loading animation runs
        // only while the list is hidden.
        hiddenEmptyView();
        if (null != animationDrawable) {
            if (shown) {
                animationDrawable.stop();
            } else {
                animationDrawable.start();
            }
        }
    }

    protected void setPullToRefreshEnable(boolean enable) {
        if (enable) {
            getPullToRefreshListView().setMode(Mode.PULL_DOWN_TO_REFRESH);
        } else {
            getPullToRefreshListView().setMode(Mode.DISABLED);
        }
    }

    private OnRefreshListener<ListView> onRefreshListener = new OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pulls are ignored while no adapter is set. An empty list switches to the loading
            // screen, and a non-empty one stays visible during the reload.
            if (getListAdapter() != null) {
                // 列表为空时显示加载进度，否则保持列表可见
                if (getListAdapter().isEmpty()) {
                    setListShown(false);
                } else {
                    setListShown(true);
                }
                // The flag is set before forceRefresh, so code reached from there, such as
                // onLocationException in ItemListLocationFragment, can tell a pull from a first
                // load.
                mRefresh = true;
                setLastUpdated();
                forceRefresh();
            }
        }
    };

}
