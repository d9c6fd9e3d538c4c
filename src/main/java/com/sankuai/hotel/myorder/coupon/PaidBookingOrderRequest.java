/*
 * Lists paid booking orders with the page limit set to Integer.MAX_VALUE, and picks the source
 * from the origin passed in.
 */
package com.sankuai.hotel.myorder.coupon;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;

import java.io.IOException;
import java.util.List;

public final class PaidBookingOrderRequest extends BookingOrderListRequest {
	public PaidBookingOrderRequest() {
		super(BookingOrderListRequest.Status.PAIED);
		setLimit(2147483647);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<BookingOrder> execute(Request.Origin origin) throws IOException {
		List<BookingOrder> result = null;
		switch (origin) {
		case NET:
			result = net();
			break;
		case LOCAL:
			result = local();
			break;
		case UNSPECIFIED:
		default:
			result = local();
			// For UNSPECIFIED or any other origin, the network is queried only when
			// CollectionUtils reports the local result empty, so a cached empty list still
			// triggers a fetch.
			if (CollectionUtils.isEmpty(result)) {
				result = net();
			}
			break;
		}
		return result;
	}
}
