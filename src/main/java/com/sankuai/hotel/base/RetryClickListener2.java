/*
 * Retry button handler: hides the list, then forces the fragment to refresh.
 */
package com.sankuai.hotel.base;

import android.view.View;

final class RetryClickListener2
    implements android.view.View.OnClickListener
{

    final ItemListFragment fragment;

    RetryClickListener2(ItemListFragment itemlistfragment)
    {
        fragment = itemlistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.setListShown(false);
        fragment.forceRefresh();
    }
}
