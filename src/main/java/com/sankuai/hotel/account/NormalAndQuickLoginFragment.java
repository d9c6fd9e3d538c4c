/*
 * Presents normal and quick login as two action bar tabs over a ViewPager and keeps the tab and
 * the page in step. Swiping fires onPageSelected, which selects the matching tab, and picking a
 * tab fires onTabSelected, which moves the pager. Activity results are passed on to whichever page
 * is current.
 */
package com.sankuai.hotel.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.TabPagerAdapter;

public class NormalAndQuickLoginFragment extends BaseRoboFragment implements ViewPager.OnPageChangeListener, ActionBar.TabListener {
    /**
     * Set when the fragment is recreated from saved state, in which case the tabs and adapter are
     * not built again.
     */
    private boolean restored;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        // A limit of 2 keeps both pages alive while the other one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(10);
        // Tab navigation and pages are set up only on first creation.
        if(!restored) {
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            pagerAdapter = new TabPagerAdapter(getActionBarActivity(), viewPager, getChildFragmentManager());
            // Tab order defines page order: index 0 is LoginFragment and index 1 is
            // QuickLoginFragment.
            pagerAdapter.addTab(getActionBar().newTab().setText(R.string.tab_normal_login).setTabListener(this), LoginFragment.class, null);
            pagerAdapter.addTab(getActionBar().newTab().setText(R.string.tab_quick_login).setTabListener(this), QuickLoginFragment.class, null);
            viewPager.setAdapter(pagerAdapter);
            // Starts on the normal login page.
            getActionBar().setSelectedNavigationItem(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results, such as those for LoginFragment's OAuth request code 1, to the visible
        // page.
        pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restored = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_normal_quick_login, container, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        getActionBar().setSelectedNavigationItem(position);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab position and page index match because the tabs were added in page order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
