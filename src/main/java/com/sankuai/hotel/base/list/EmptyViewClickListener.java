/*
 * Forwards each click on the view it is set on to the given fragment's emptyViewClick method.
 */
package com.sankuai.hotel.base.list;

import android.view.View;

final class EmptyViewClickListener
    implements android.view.View.OnClickListener
{

    final BasicItemListFragment fragment;

    EmptyViewClickListener(BasicItemListFragment basicitemlistfragment)
    {
        super();
        fragment = basicitemlistfragment;
    }

    public final void onClick(View view)
    {
        fragment.emptyViewClick();
    }
}
