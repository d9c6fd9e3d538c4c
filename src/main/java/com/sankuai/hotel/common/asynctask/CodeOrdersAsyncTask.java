/*
 * Fetches paid booking orders and unused group orders together over the network, then hands both
 * lists to onOrderGot. call bundles the two list requests into one ComboRequest, whose result maps
 * each request to either its data or the Exception it raised. onSuccess sorts that map back into
 * typed lists by request class. Subclasses override onOrderGot and can use getCouponCount to total
 * the usable coupons across both lists.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderListRequest;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.util.RoboAsyncTask;

public class CodeOrdersAsyncTask  extends RoboAsyncTask<Map<Request,Object>> {

    public CodeOrdersAsyncTask(Context context) {
        super(context);
    }

    @Override
    public Map<Request, Object> call() throws Exception {
        BookingOrderListRequest bookingOrderListRequest = new BookingOrderListRequest(BookingOrderListRequest.Status.PAIED);
        bookingOrderListRequest.setLimit(Integer.MAX_VALUE);
        OrderListRequest orderListRequest = new OrderListRequest(OrderFilter.UNUSED.getFilter());
        orderListRequest.setLimit(Integer.MAX_VALUE);
        List<Request> requestList = new ArrayList<Request>();
        requestList.add(bookingOrderListRequest);
        requestList.add(orderListRequest);
        ComboRequest comboRequest = new ComboRequest(requestList);
        return comboRequest.execute(Request.Origin.NET);
    }

    @Override
    protected void onSuccess(Map<Request, Object> requestObjectMap) throws Exception {
        List<Order> groupOrders = null;
        List<BookingOrder> bookingOrders = null;
        for (Map.Entry<Request, Object> entry : requestObjectMap.entrySet()) {
            Request request = entry.getKey();
            Object data = entry.getValue();
            if (request instanceof OrderListRequest) {
                // A failed request ends the whole scan, so any list not yet read stays null and
                // onOrderGot can receive null for one or both lists.
                if (data instanceof Exception) {
                    break;
                }
                groupOrders = (List<Order>)data;
            } else if (request instanceof BookingOrderListRequest) {
                if (data instanceof Exception) {
                    break;
                }
                bookingOrders = (List<BookingOrder>)data;
            }
        }
        onOrderGot(groupOrders, bookingOrders);
    }


    /**
     * Empty hook called by onSuccess, with either list possibly null; subclasses put their
     * handling here.
     */
    protected void onOrderGot(List<Order> groupOrders, List<BookingOrder> bookingOrders) {
    }

    /**
     * Each group order adds the size of its usable coupons as OrderHelper reports them, and each
     * booking order adds one when it has no refund status and is not used. A group order with two
     * usable coupons plus one such booking gives 3. Null or empty lists add nothing.
     */
    protected int getCouponCount(List<Order> groupOrders, List<BookingOrder> bookingOrders) {
        int couponCount = 0;
        if(!CollectionUtils.isEmpty(groupOrders)) {
            for (Order order : groupOrders) {
                final OrderHelper orderHelper = new OrderHelper(order);
                final List<Coupon> coupons = orderHelper.usableCoupons();
                if (coupons != null) {
                    couponCount += coupons.size();
                }
            }
        }
        if(!CollectionUtils.isEmpty(bookingOrders)) {
            for (BookingOrder order : bookingOrders) {
                if (order.getRefundStatus() == null && !BookingOrderListRequest.isUsed(order)) {
                    ++couponCount;
                }
            }
        }
        return couponCount;
    }

}
