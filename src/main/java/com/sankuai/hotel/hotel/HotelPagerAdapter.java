/*
 * Supplies the two pages of a hotel list pager, building each page fragment from the room type,
 * the keyword and the current SearchParams serialized to JSON. The positions list marks the pages
 * that still lack the latest params. updateParams delivers new params at once only to the visible
 * page and drops that page from the list, while resetPositions marks both pages pending again.
 */
package com.sankuai.hotel.hotel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class HotelPagerAdapter extends FragmentStatePagerAdapter
{
    private ViewPager viewPager;
    private boolean hourRoom;
    private SearchParams params;
    private String keyword;
    /**
     * Page indexes still waiting for the newest params; starts as [0, 1].
     */
    final List<Integer> positions;

    public HotelPagerAdapter(final FragmentManager fm, ViewPager viewPager, boolean hourRoom, SearchParams params, String keyword)
    {
        super(fm);
        this.positions = new ArrayList<Integer>();
        this.viewPager = viewPager;
        this.hourRoom = hourRoom;
        this.params = params;
        this.keyword = keyword;
        resetPositions();
    }

    public final Fragment getFragmentAt(int position)
    {
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // builds one through getItem.
        return (Fragment) instantiateItem(viewPager, position);
    }

    public final HotelPagedItemFragment getCurrentFragment()
    {
        return (HotelPagedItemFragment) getFragmentAt(viewPager.getCurrentItem());
    }

    public final void updateParams(SearchParams params)
    {
        this.params = params;
        if (!CollectionUtils.isEmpty(this.positions))
        {
            final int page = viewPager.getCurrentItem();
            // Only pages that have not yet received the new parameters are updated
            if (this.positions.contains(page))
            {
                // The page is dropped before delivery, so another updateParams on the same page
                // does nothing until resetPositions runs.
                removePosition(page);
                getCurrentFragment().onParamsReceived(HotelListFragment.gson.toJson(params));
            }
        }
    }

    public final void resetPositions()
    {
        positions.clear();
        positions.add(0);
        positions.add(1);
    }

    public final void removePosition(int position)
    {
        // Boxing selects List.remove(Object), which removes the value rather than the element at
        // that index; an absent value is ignored.
        positions.remove(new Integer(position));
    }

    @Override
    public final int getCount()
    {
        return 2;
    }

    @Override
    public final Fragment getItem(int position)
    {
        // Position 1 is the only page that passes true as the third argument.
        Fragment frag = HotelPagedItemFragment.newInstance(hourRoom, keyword, position == 1, HotelListFragment.gson.toJson(params));
        return frag;
    }
}
