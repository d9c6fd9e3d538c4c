/*
 * Specializes the base order list to paid orders by supplying its filter, adapter and empty-state
 * text, calls refresh on creation, and forces a refresh when request code 101 returns success.
 */
package com.sankuai.hotel.myorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.sankuai.hotel.R;
import com.sankuai.hotel.myorder.OrderFilter;

import com.sankuai.hotel.myorder.adapter.PaidOrderListAdapter;

public class PaidOrderListFragment extends BaseOrderListFragment {

    @Override
    protected final OrderFilter getOrderFilter() {
        return OrderFilter.PAID;
    }


    @Override
    protected BaseAdapter createAdapter() {
        return new PaidOrderListAdapter(getActivity());
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.order_used_none);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK forces a reload; any other result leaves the list
        // unchanged.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            forceRefresh();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs after base setup so the filter and adapter are available.
      refresh();
    }
}
