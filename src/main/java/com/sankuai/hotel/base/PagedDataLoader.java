/*
 * Background loader for paged lists: each load advances the fragment's pager one step and returns
 * its resource, and the base class captures any failure.
 */
package com.sankuai.hotel.base;

import android.content.Context;

final class PagedDataLoader extends ExceptionCapturingLoader
{

    final PagedItemFragment fragment;

    PagedDataLoader(PagedItemFragment paginatedlistfragment, Context context)
    {
        super(context);
        fragment = paginatedlistfragment;
    }

    @Override
    protected final Object loadData()
    {
        fragment.pager.next();
        return fragment.pager.getResource();
    }
}
