/*
 * Counts the usable coupons across the signed-in user's code orders in the background. It builds a
 * request from the user center's id and token, fetches the code orders from the order data set,
 * and sums the usable coupons an order helper reports for each order. The refresh flag given at
 * construction decides whether the fetch is forced to the network.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.DataSet;
import com.sankuai.meituan.model.dataset.order.OrderDataSet;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.meituan.model.dataset.order.request.BaseOrderRequest.User;
import com.sankuai.meituan.model.dataset.order.request.CodeOrderRequest;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class CouponsAsyncTask extends RoboAsyncTask<Integer> {
    @Inject
    private OrderDataSet mOrderDataSet;
    private boolean mRefresh;
    @Inject
    private UserCenter mUserCenter;

    public CouponsAsyncTask(Context context, boolean refresh) {
        super(context);
        this.mRefresh = refresh;
    }

    @Override
    public Integer call() throws Exception {
        // The user id and token are read when the task runs, not when it is constructed.
        CodeOrderRequest codeOrderRequest = new CodeOrderRequest(new User(this.mUserCenter.getUserId(), this.mUserCenter.getToken()));
        // Refresh true forces Origin.NET; false passes UNSPECIFIED and leaves the source to the
        // data set.
        List<Order> listCodeOrder = this.mOrderDataSet.listCodeOrder(codeOrderRequest, this.mRefresh ? DataSet.Origin.NET : DataSet.Origin.UNSPECIFIED, null);
        int count = 0;
        // A null or empty order list yields zero without creating any helper.
        if (!CollectionUtils.isEmpty(listCodeOrder)) {
            int couponCount = 0;
            for (Order order : listCodeOrder) {
                OrderHelper orderHelper = new OrderHelper(order);
                List<Coupon> usableCoupons = orderHelper.usableCoupons();
                // Orders whose helper returns null add nothing; orders with 2, null and 3 usable
                // coupons give 5.
                if (usableCoupons != null) {
                    couponCount += usableCoupons.size();
                }
            }
            count = couponCount;
        }
        return Integer.valueOf(count);
    }
}
