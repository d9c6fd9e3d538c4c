/*
 * Shows paid booking orders by giving the base list the PAIED filter and the paid-order adapter. A
 * tap opens that order's detail screen for a result. A RESULT_CANCEL_OK reply forces a reload, so
 * the cancelled order's new state appears.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.adapter.PaidBookOrderListAdapter;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;

public class PaidBookOrderListFragment extends BaseBookOrderListFragment {
	@Override
	protected BookingOrderListRequest.Status getFilterStatus() {
		return BookingOrderListRequest.Status.PAIED;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new PaidBookOrderListAdapter(getActivity());
	}

	@Override
	protected void onItemClick(ListView l, View v, int realPosition, long id) {
		BookingOrder order = (BookingOrder) getListAdapter().getItem(realPosition);
		long orderId = order.getId();
		// The order id travels as the orderid URI parameter, and REQUEST_DETAIL tags the request.
		Intent intent = new HotelUri.Builder("book/order/item").appendParam("orderid", orderId).toIntent();
		startActivityForResult(intent, BookOrderDetailFragment.REQUEST_DETAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancel triggers a reload. RESULT_EXPIRED and any other code leave the list as it
		// is.
		if (resultCode == BookOrderDetailFragment.RESULT_CANCEL_OK) {
			forceRefresh();
		}
	}
}
