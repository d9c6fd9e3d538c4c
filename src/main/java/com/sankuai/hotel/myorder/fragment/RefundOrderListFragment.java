/*
 * Shows the refund order list by giving the base list fragment the REFUND filter, the empty-list
 * text and a RefundOrderListAdapter; the base class does the loading and calls these hooks.
 */
package com.sankuai.hotel.myorder.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.sankuai.hotel.R;
import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.hotel.myorder.adapter.RefundOrderListAdapter;

public class RefundOrderListFragment extends BaseOrderListFragment {
    @Override
    protected OrderFilter getOrderFilter() {
        return OrderFilter.REFUND;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.order_refund_none);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the base fragment for a forced reload each time this fragment is created, after
        // super.onCreate has set it up.
        forceRefresh();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RefundOrderListAdapter(getActivity());
    }
}
