/*
 * Lists the user's unused orders in one request with no size cap.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderListRequest;
import com.sankuai.model.Request;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class CodeOrderAsyncTask extends RoboAsyncTask<List<Order>> {
    private boolean refresh;

    protected CodeOrderAsyncTask(Context context, boolean refresh) {
        super(context);
        this.refresh = refresh;
    }

    @Override
    public List<Order> call() throws Exception {
        final OrderListRequest orderListRequest = new OrderListRequest(OrderFilter.UNUSED.getFilter());
        // Integer.MAX_VALUE as the limit removes paging, so all unused orders come back in one
        // response.
        orderListRequest.setLimit(Integer.MAX_VALUE);
        // refresh forces a network fetch; otherwise the origin is left unspecified and the request
        // chooses its own source.
        return orderListRequest.execute(refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }

}
