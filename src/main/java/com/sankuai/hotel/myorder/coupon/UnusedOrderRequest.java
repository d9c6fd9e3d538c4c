/*
 * Lists unused orders, filtered by OrderFilter.UNUSED, with the page limit set to
 * Integer.MAX_VALUE, and picks the source from the origin passed in.
 */
package com.sankuai.hotel.myorder.coupon;

import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderListRequest;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.List;

public final class UnusedOrderRequest extends OrderListRequest {
	public UnusedOrderRequest() {
		super(OrderFilter.UNUSED.getFilter());
		setLimit(2147483647);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<Order> execute(Request.Origin origin) throws IOException {
		List<Order> result = null;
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
			// CollectionUtils reports the local result empty, so an empty local list still leads
			// to a network read.
			if (CollectionUtils.isEmpty(result)) {
				result = net();
			}
			break;
		}
		return result;
	}
}
