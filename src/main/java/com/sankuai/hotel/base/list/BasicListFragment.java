/*
 * Builds a list fragment's whole view tree in code: a hidden progress container, plus a list
 * container that holds a hidden empty/error holder beneath the ListView. Each built view gets a
 * fixed id, and getListView, getEmptyView, showEmptyView and showErrorView find views by those ids
 * under getView(), so they work only after onCreateView. The holder is registered as the
 * ListView's empty view and switches between an empty message and a subclass-supplied error view.
 * The progress and empty texts and the empty, error and list views come from overridable factory
 * methods.
 */
package com.sankuai.hotel.base.list;

import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;

public abstract class BasicListFragment extends RoboSherlockListFragment {
    /**
     * Fixed ids given to views built in code, so they can be found again with findViewById under
     * getView().
     */
    static final int INTERNAL_LIST_CONTAINER_ID = 0x00ff0003;
    static final int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;
    static final int INTERNAL_ERROR_VIEW_ID = 0x00ff0004;
    static final int INTERNAL_EMPTY_ID = 0x00ff0007;
    protected static final int INTERNAL_EMPTY_MSG_ID = 0x00ff0008;
    private static final int INTERNAL_EMPTY_VIEW_ID = 0x00ff0009;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        /* progress container */
        View pframe = createProgressContainer(context);
        pframe.setId(INTERNAL_PROGRESS_CONTAINER_ID);
        // Starts hidden, so the list container is what shows at first.
        pframe.setVisibility(View.GONE);
        root.addView(pframe, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        /* list container */
        FrameLayout lframe = new FrameLayout(context);
        lframe.setId(INTERNAL_LIST_CONTAINER_ID);
        {
            // The holder is added before the list view, so this FrameLayout draws the list above
            // it; it stays hidden until it is registered as the list's empty view.
            View eview = createEmptyContent(context);
            eview.setId(INTERNAL_EMPTY_ID);
            eview.setVisibility(View.GONE);
            lframe.addView(eview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            /* list view */
            View lview = createListView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lframe.addView(lview, lp);
        }
        root.addView(lframe, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(lp);

        return root;
    }

    @Override
    public ListView getListView() {
        // Valid only after onCreateView, because getView() is null before then; the lookup also
        // needs createListView to have set android.R.id.list.
        View root = getView();
        return (ListView) root.findViewById(android.R.id.list);
    }


    protected View createProgressContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        ProgressBar pb = new ProgressBar(context);
        layout.addView(pb);
        TextView view = new TextView(context);
        view.setText(getProgressText());
        layout.addView(view);
        return layout;
    }

    /**
     * override it to custom
     */
    protected String getProgressText() {
        return "正在加载...";
    }

    /**
     * override it to custom
     */
    protected String getEmptyText() {
        return "没有数据";
    }

    /**
     * Both children get fixed ids, so showEmptyView and showErrorView can make exactly one of them
     * visible.
     */
    private LinearLayout createEmptyContent(Context context) {
        LinearLayout holderFrame = new LinearLayout(context);
        holderFrame.setOrientation(LinearLayout.VERTICAL);
        holderFrame.setGravity(Gravity.CENTER);

        View empty = createEmptyView(context);
        empty.setId(INTERNAL_EMPTY_VIEW_ID);
        holderFrame.addView(empty, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        View error = createErrorView(context);
        error.setId(INTERNAL_ERROR_VIEW_ID);
        holderFrame.addView(error, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return holderFrame;
    }

    /**
     * Overrides must keep a TextView with INTERNAL_EMPTY_MSG_ID, or getEmptyView, and with it
     * setEmptyText, throws. Linkify.ALL makes links found in the message clickable.
     */
    protected View createEmptyView(Context context) {
        LinearLayout holderFrame = new LinearLayout(context);
        holderFrame.setOrientation(LinearLayout.VERTICAL);
        holderFrame.setGravity(Gravity.CENTER);
        TextView tv = new TextView(context);
        tv.setAutoLinkMask(Linkify.ALL);
        tv.setId(INTERNAL_EMPTY_MSG_ID);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setText(getEmptyText());
        holderFrame.addView(tv, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return holderFrame;
    }

    protected TextView getEmptyView() {
        View emptyContainer = getView().findViewById(INTERNAL_EMPTY_MSG_ID);
        if (emptyContainer == null) {
            throw new IllegalStateException("Can't be used with a custom viewId");
        }
        return (TextView) emptyContainer;
    }

    protected abstract View createErrorView(Context context);

    /**
     * Registering the holder as the list's empty view makes the ListView show it only while the
     * adapter has no items; the method quietly does nothing if the holder is missing.
     */
    public void showEmptyView() {
        View root = getView();

        View emptyContainer = root.findViewById(INTERNAL_EMPTY_ID);
        if (emptyContainer == null) {
            return;
        }

        getListView().setEmptyView(emptyContainer);

        emptyContainer.findViewById(INTERNAL_EMPTY_VIEW_ID).setVisibility(View.VISIBLE);
        emptyContainer.findViewById(INTERNAL_ERROR_VIEW_ID).setVisibility(View.GONE);
    }

    /**
     * Mirrors showEmptyView: the same holder is registered, but the error child is shown and the
     * empty message hidden.
     */
    protected void showErrorView() {

        View root = getView();

        View emptyContainer = root.findViewById(INTERNAL_EMPTY_ID);
        if (emptyContainer == null) {
            return;
        }

        getListView().setEmptyView(emptyContainer);

        emptyContainer.findViewById(INTERNAL_EMPTY_VIEW_ID).setVisibility(View.GONE);
        emptyContainer.findViewById(INTERNAL_ERROR_VIEW_ID).setVisibility(View.VISIBLE);
    }

    @Override
    public void setEmptyText(CharSequence text) {
        // Switches the holder to empty mode before setting the text, so an error view shown
        // earlier is replaced.
        showEmptyView();
        if (getEmptyView() != null)
            getEmptyView().setText(text);
    }

    /**
     * Hides whichever view is registered as the list's empty view, whether it shows the empty
     * message or the error.
     */
    protected void hiddenEmptyView() {
        if (getListView().getEmptyView() != null)
            getListView().getEmptyView().setVisibility(View.GONE);
    }

    protected View createListView(Context context) {
        ListView lv = new ListView(context);
        // getListView looks up this id, so overrides of this factory must keep it.
        lv.setId(android.R.id.list);
        return lv;
    }

    public boolean isUsable() {
        // True while attached to an activity; BasicItemListFragment.refresh uses it to skip
        // reloads otherwise.
        return getActivity() != null;
    }
}
