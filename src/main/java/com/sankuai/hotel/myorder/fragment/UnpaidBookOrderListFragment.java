/*
 * Lists unpaid booking orders. The base booking fragment loads orders with the UNPAIED status, and
 * this class drops orders whose pay deadline has already passed before handing the list on to the
 * countdown adapter. The adapter's countdown timers are cancelled when the view is destroyed or
 * when an order is opened. Returning from the detail screen with REQUEST_DETAIL triggers
 * refresh().
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.hotel.base.CountDownListAdapter;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.adapter.UnpaidBookingOrderListAdapter;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;

import java.util.List;

public class UnpaidBookOrderListFragment extends BaseBookOrderListFragment {

    @Override
    protected BookingOrderListRequest.Status getFilterStatus() {
        return BookingOrderListRequest.Status.UNPAIED;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new UnpaidBookingOrderListAdapter(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getListAdapter() instanceof CountDownListAdapter) {
            ((CountDownListAdapter) getListAdapter()).cancelAllTimers();
        }
    }

    @Override
    public void onLoadFinished(Loader<List<BookingOrder>> loader, List<BookingOrder> data) {
        // Null data goes to the base class unchanged. The list is edited in place: after a removal
        // both i and count step back, so the order that moved into slot i is checked next. For
        // example, with three orders where only the first has expired, the second shifts to index
        // 0 and is examined on the next pass, and count ends at 2.
        if (data != null) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                BookingOrder order = data.get(i);
                // The deadline is compared with wall-clock milliseconds, so an order is dropped as
                // soon as that moment has passed.
                if (order.getPayDeadline() < System.currentTimeMillis()) {
                    data.remove(i);
                    i--;
                    count--;
                }
            }
        }
        super.onLoadFinished(loader, data);
    }

    @Override
    protected void onItemClick(ListView l, View v, int position, long id) {
        BookingOrder order = (BookingOrder) getListAdapter().getItem(position);
        // Timers are stopped before the detail screen opens; onActivityResult reloads the list
        // when that screen returns.
        if (getListAdapter() instanceof CountDownListAdapter) {
            ((CountDownListAdapter) getListAdapter()).cancelAllTimers();
        }
        Intent intent = new HotelUri.Builder("book/order/item")
                .appendParam("orderid", order.getId())
                .toIntent();
        startActivityForResult(intent, BookOrderDetailFragment.REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BookOrderDetailFragment.REQUEST_DETAIL) {
            refresh();
        }
    }
}
