/*
 * Base for an album pager screen built entirely in code. The root is a FrameLayout holding an
 * optional centered progress view, a full-size ViewPager that stays hidden while that progress
 * view exists, and an indicator anchored to the bottom. Subclasses supply the pager adapter and
 * loadData, which runs once the activity is created. When data arrives they call notifyAdapter,
 * which pushes it to the adapter, jumps to the given page and swaps the progress view for the
 * pager. Child views are looked up later by fixed ids, so the getters need the fragment's view to
 * exist.
 */
package com.sankuai.hotel.base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

public abstract class AlbumFlipperFragment<T> extends BaseRoboFragment implements ViewPager.OnPageChangeListener {

    /**
     * Fixed ids let the getters find the three children through getView() instead of keeping
     * fields.
     */
    private static final int ID_FLIPPER = 0x1001;
    private static final int ID_INDICATOR = 0x1002;
    private static final int ID_PROGRESS = 0x1003;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after the view hierarchy exists, so notifyAdapter can reach the
        // pager.
        loadData();
    }

    /**
     * Null or empty data changes nothing, so the progress view stays up. When the pager's adapter
     * is not a BasicAlbumFlipperAdapter the data is not pushed, yet the load is still treated as
     * finished. Example: notifyAdapter(3, list) on a screen with a progress view shows the pager
     * at page 3 and hides the progress view.
     */
    protected void notifyAdapter(int position, List<T> data) {
        if (!CollectionUtils.isEmpty(data)) {
            PagerAdapter adapter = getFlipperView().getAdapter();
            if (adapter instanceof BasicAlbumFlipperAdapter) {
                getFlipperAdapter().notifyAdapter(data);
                getFlipperView().setCurrentItem(position);
            }
            onFlipperLoadFinish(position);
        }
    }

    /**
     * Unchecked cast; callers such as getCount assume the adapter from createFlipperAdapter is
     * still installed.
     */
    protected BasicAlbumFlipperAdapter<T> getFlipperAdapter() {
        return (BasicAlbumFlipperAdapter<T>) getFlipperView().getAdapter();
    }

    private View createRootView() {
        FrameLayout rootView = new FrameLayout(getActivity());
        View progressView = createProgressView();
        // Added first so the pager and indicator, added later, draw above it in the FrameLayout.
        if (progressView != null) {
            progressView.setId(ID_PROGRESS);
            rootView.addView(progressView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        ViewPager flipperView = createFlipperView();
        // The pager starts hidden only when a progress view takes its place; onFlipperLoadFinish
        // reverses this.
        flipperView.setVisibility(progressView == null ? View.VISIBLE : View.GONE);
        flipperView.setId(ID_FLIPPER);
        flipperView.setOnPageChangeListener(this);
        flipperView.setAdapter(createFlipperAdapter());

        View indicatorView = createIndicatorView();
        indicatorView.setId(ID_INDICATOR);

        rootView.addView(flipperView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // The indicator is added last so it overlays the bottom of the pager.
        rootView.addView(indicatorView, getIndicatorLayoutParams());

        return rootView;
    }

    /**
     * Returning a view here turns on the loading state; the default null shows the pager at once.
     */
    protected View createProgressView() {
        return null;
    }

    protected View getIndicatorView() {
        return getView().findViewById(ID_INDICATOR);
    }

    protected ViewPager getFlipperView() {
        return (ViewPager) getView().findViewById(ID_FLIPPER);
    }

    protected View getProgressView() {
        return getView().findViewById(ID_PROGRESS);
    }

    protected ViewPager createFlipperView() {
        return new ViewPager(getActivity());
    }

    protected View createIndicatorView() {
        return new TextView(getActivity());
    }

    protected FrameLayout.LayoutParams getIndicatorLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    protected abstract BasicAlbumFlipperAdapter<T> createFlipperAdapter();

    protected abstract void loadData();

    protected boolean getAutoEnable() {
        return true;
    }

    protected int getCount() {
        return getFlipperAdapter().getCount();
    }

    /**
     * Empty page-change hooks; createRootView registers the fragment as the pager's listener, so
     * subclasses override these to react to page changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected void onFlipperLoadFinish(int position) {
        // getProgressView is null when createProgressView returned null, and in that case only the
        // pager is touched.
        if (getProgressView() != null) {
            getProgressView().setVisibility(View.GONE);
        }
        if (getFlipperView() != null) {
            getFlipperView().setVisibility(View.VISIBLE);
        }
    }
}
