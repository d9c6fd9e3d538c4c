/*
 * Shows the user's favorites in two swipeable action-bar tabs, group deals at index 0 and hotels
 * at index 1, and remembers the last open tab between visits. onCreate builds the pager and tabs,
 * then selects the tab index read from FavoriteCached, and onDestroy writes the pager's current
 * page back to that cache. Swiping a page and tapping a tab both keep the pager and the action-bar
 * tabs in step, and both take the newly shown list fragment out of edit mode. The list fragments
 * call updateTabCount to put their item counts in the tab labels.
 */
package com.sankuai.hotel.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.TabPagerAdapter;
import com.sankuai.hotel.myorder.fragment.EditableListFragment;

public class FavoriteListActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener {

    public static final int TAB_GROUP = 0;
    public static final int TAB_HOTEL = 1;
    private ViewPager viewPager;
    private TabPagerAdapter tabsAdapter;
    @Inject
    private FavoriteCached favoriteCached;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewpager_base);
        setTitle(getString(R.string.title_favorite));
        setHomeAsUpEnable(true);

        initView();
    }

    /**
     * The tabs must exist before the cached index is selected, so setUpTabs runs first; selecting
     * index 1 with no tabs added would fail.
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(10);// 每页间距
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        setUpTabs();
        int currentTab = favoriteCached.getFavoriteTab();
        getSupportActionBar().setSelectedNavigationItem(currentTab);
    }

    /**
     * The order of the addTab calls fixes the tab indexes, so it must match TAB_GROUP, TAB_HOTEL
     * and the indexes that updateTabCount tests.
     */
    private void setUpTabs() {
        tabsAdapter = new FavoriteTabsAdapter(this, viewPager);
        tabsAdapter.addTab(getSupportActionBar().newTab(), FavoriteDealListFragment.class, null);
        tabsAdapter.addTab(getSupportActionBar().newTab(), FavoriteHotelListFragment.class, null);

        viewPager.setAdapter(tabsAdapter);
    }

    /**
     * Sets a label of the form "name(count)". For example, tab 1 with count 3 gives the hotel tab
     * label followed by "(3)". Any index other than 0 or 1 is ignored.
     */
    public void updateTabCount(int tab, long count) {
        if (tab == 1) {
            getSupportActionBar().getTabAt(tab).setText(String.format("%s(%d)", getString(R.string.tab_hotel), count));
        } else if (tab == 0) {
            getSupportActionBar().getTabAt(tab).setText(String.format("%s(%d)", getString(R.string.tab_groupon), count));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * A swipe changes the page but not the action-bar tab, so the tab is selected here to match.
     * The fragment is looked up by the adapter's selected tag and is left alone if it is null or
     * not in edit mode.
     */
    @Override
    public void onPageSelected(int i) {
        getSupportActionBar().setSelectedNavigationItem(i);
        String tag = tabsAdapter.getSelectedTag();
        EditableListFragment<?> fragment = (EditableListFragment<?>) findFragmentByTag(tag);
        if (fragment != null && fragment.isEditMode()) {
            fragment.exitEditMode();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The page is saved before super.onDestroy, while viewPager still holds the page the user was
     * on.
     */
    @Override
    protected void onDestroy() {
        this.favoriteCached.setFavoriteTab(viewPager.getCurrentItem());
        super.onDestroy();
    }

    /**
     * Adds one step to the base tab handling: a selection made from a tab also leaves edit mode on
     * the fragment the adapter reports as current.
     */
    private class FavoriteTabsAdapter extends TabPagerAdapter {

        public FavoriteTabsAdapter(RoboSherlockFragmentActivity activity, ViewPager pager) {
            super(activity, pager);
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // The base handling runs first so that getCurrentFragment refers to the newly selected
            // tab.
            super.onTabSelected(tab, ft);
            EditableListFragment<?> fragment = (EditableListFragment<?>) tabsAdapter.getCurrentFragment();
            if (null != fragment) {
                if (fragment.isEditMode()) {
                    fragment.exitEditMode();
                }
            }
        }
    }
}
