/*
 * Shows the user's unpaid orders. It builds an UnpaidOrderListAdapter and turns each loaded Order
 * into an UnpaidOrderHolder for it. It reloads when created and on each order-change broadcast.
 * The receiver is registered with the activity in onCreate and unregistered in onDestroy, so the
 * two calls pair up over the fragment's life.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.sankuai.hotel.R;
import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.order.OrderHelper;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.hotel.myorder.adapter.UnpaidOrderListAdapter;

public class UnpaidOrderListFragment extends BaseOrderListFragment {

    /**
     * A single receiver instance is used for the fragment's whole life, because the same object
     * that was registered must be the one unregistered.
     */
    private BroadcastReceiver receiver = new OrdersChangeReceiver(this );

    @Override
    protected BaseAdapter createAdapter() {
        return new UnpaidOrderListAdapter(getActivity());
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.order_unpaid_none);
    }

    @Override
    protected final OrderFilter getOrderFilter() {
        // Under this filter ConfirmDeleteListener cancels the selected orders instead of removing
        // them.
        return OrderFilter.UNPAID;
    }

    @Override
    protected void notifyAdapter(final List<Order> orders) {
        // The cast relies on createAdapter returning an UnpaidOrderListAdapter. An empty order list
        // gives the adapter an empty holder list.
        UnpaidOrderListAdapter adapter = (UnpaidOrderListAdapter) getListAdapter();
        ArrayList<UnpaidOrderHolder> holders = new ArrayList<UnpaidOrderHolder>();
        for (Order o : orders) {
            UnpaidOrderHolder holder = new UnpaidOrderHolder(this );
            // OrderHelper wraps each order to supply its deal and its display title.
            OrderHelper accessor = new OrderHelper(o);
            holder.setOrderId(o.getId());
            holder.setDealId(o.getDid());
            holder.setDeal(accessor.getDeal());
            holder.setHotelName(accessor.getDeal().getImgurl());
            holder.setOrderDate(accessor.getShowTitle());
            holder.setTotalPrice(o.getAmount());
            holder.setStatus(o.getCount());

            holders.add(holder);
        }
        adapter.setData(holders);
    }

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the activity, not the fragment, so it has to be
        // unregistered through getActivity while the fragment is still attached, as onDestroy
        // does.
        this.getActivity().registerReceiver(receiver, new IntentFilter("com.sankuai.hotel.order.ORDERS_CHANGE"));
        // Each new fragment loads its list at once instead of waiting for a broadcast.
        forceRefresh();
    }

    /**
     * Declared here so that OrdersChangeReceiver, in this package, can call it.
     */
    @Override
    protected void forceRefresh() {
        super.forceRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getActivity().unregisterReceiver(receiver);
    }
}
