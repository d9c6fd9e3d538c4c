/*
 * Lists booking orders under the REFUND filter and reuses the paid-order adapter for the rows.
 * Unlike the paid list, it does not override item clicks.
 */
package com.sankuai.hotel.myorder.fragment;

import android.widget.BaseAdapter;

import com.sankuai.hotel.myorder.adapter.PaidBookOrderListAdapter;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;

public class RefundBookOrderListFragment extends BaseBookOrderListFragment {
	@Override
	protected BookingOrderListRequest.Status getFilterStatus() {
		return BookingOrderListRequest.Status.REFUND;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new PaidBookOrderListAdapter(getActivity());
	}
}
