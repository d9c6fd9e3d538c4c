/*
 * Click handler that asks the paged fragment to show more items, leaving all paging logic to the
 * fragment.
 */
package com.sankuai.hotel.base;

import android.view.View;

final class ShowMoreClickListener implements android.view.View.OnClickListener
{

    final PagedItemFragment fragment;

    ShowMoreClickListener(PagedItemFragment paginatedlistfragment)
    {
        fragment = paginatedlistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.showMore();
    }
}
