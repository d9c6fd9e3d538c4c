/*
 * Loader that fetches order details for the payment result screen by running an OrderDetailRequest
 * with that screen's order id.
 */
package com.sankuai.hotel.pay;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderDetailRequest;

final class OrderDetailLoader extends ExceptionCapturingLoader {
    final PayResultActivity activity;

    OrderDetailLoader(PayResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final Object loadData() throws IOException {
        // The order id is read each time loading runs, not when the loader is built, so a restart
        // uses the activity's current value.
        return new OrderDetailRequest(this.activity.orderId).execute();
    }
}
