/*
 * Keeps a ViewPager and the action bar's tabs in step, with one fragment page per tab. addTab
 * stores a TabInfo both on the tab and in the list, so a list index serves as page index and
 * navigation index. Swiping selects the matching tab, and selecting a tab finds its TabInfo by
 * identity and moves the pager. Pages are built from the stored class and arguments, and their
 * fragment manager tag is recorded so the current page can be found again.
 */
package com.sankuai.hotel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter
    implements ViewPager.OnPageChangeListener, ActionBar.TabListener
{

    public TabPagerAdapter(RoboSherlockFragmentActivity sherlockfragmentactivity, ViewPager viewpager)
    {
        super(sherlockfragmentactivity.getSupportFragmentManager());
        tabs = new ArrayList();
        fragmentManager = sherlockfragmentactivity.getSupportFragmentManager();
        context = sherlockfragmentactivity;
        actionBar = sherlockfragmentactivity.getSupportActionBar();
        viewPager = viewpager;
        // The adapter starts with no pages; each addTab notifies the pager of the new one.
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Pages nested in a fragment live in that fragment's child fragment manager.
     */
    public TabPagerAdapter(RoboSherlockFragmentActivity sherlockfragmentactivity, ViewPager viewpager, FragmentManager childFragmentManager)
    {
        super(childFragmentManager);
        tabs = new ArrayList();
        // The same manager is kept so getCurrentFragment searches where the pager added its
        // fragments.
        fragmentManager = childFragmentManager;
        context = sherlockfragmentactivity;
        actionBar = sherlockfragmentactivity.getSupportActionBar();
        viewPager = viewpager;
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    public final String getSelectedTag()
    {
        int i = actionBar.getSelectedNavigationIndex();
        // Relies on the navigation index matching the list index; ArrayList.get throws for an
        // index outside the list.
        return ((TabInfo)tabs.get(i)).tag;
    }

    public final void addTab(ActionBar.Tab tab, Class class1, Bundle bundle)
    {
        TabInfo tabinfo = new TabInfo(class1, bundle);
        tab.setTag(tabinfo);
        tab.setTabListener(this);
        // The info is listed before actionBar.addTab, since adding the first tab selects it and
        // onTabSelected must then find the info in the list.
        tabs.add(tabinfo);
        actionBar.addTab(tab);
        notifyDataSetChanged();
    }

    public final Fragment getCurrentFragment()
    {
        return fragmentManager.findFragmentByTag(getSelectedTag());
    }

    @Override
    public int getCount()
    {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        TabInfo tabinfo = (TabInfo)tabs.get(i);
        // Creates a new fragment on each call; the base adapter calls this only when its manager
        // has no fragment for the position.
        return Fragment.instantiate(context, tabinfo.fragmentClass.getName(), tabinfo.arguments);
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        Fragment fragment = (Fragment)super.instantiateItem(viewgroup, i);
        ((TabInfo)tabs.get(i)).tag = fragment.getTag();
        return fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // Setting the navigation item fires onTabSelected, which calls setCurrentItem with this
        // same index.
        actionBar.setSelectedNavigationItem(i);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
        Object obj = tab.getTag();
        for(int i = 0; i < tabs.size(); i++)
            if(tabs.get(i) == obj)
                viewPager.setCurrentItem(i);

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
    }

    private final FragmentManager fragmentManager;
    protected final Context context;
    private final ActionBar actionBar;
    private final ArrayList tabs;
    private final ViewPager viewPager;
}
