/*
 * Responds to a pull-to-refresh gesture on the item list by forcing the fragment to reload; while
 * no adapter is set, the gesture is ignored.
 */
package com.sankuai.hotel.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView>
{

    final ItemListFragment fragment;

    PullRefreshListener(ItemListFragment itemlistfragment)
    {
        fragment = itemlistfragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        if(fragment.getListAdapter() != null)
        {
            // An empty adapter hides the list for the reload, while a non-empty one keeps its rows
            // shown.
            if(fragment.getListAdapter().isEmpty())
                fragment.setListShown(false);
            else
                fragment.setListShown(true);
            fragment.mRefresh = true;
            fragment.setLastUpdated();
            fragment.forceRefresh();
        }
    }
}
