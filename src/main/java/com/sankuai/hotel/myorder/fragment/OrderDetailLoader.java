/*
 * Loads one order's detail for the detail fragment's order id in the background, through the
 * inherited loader's loadData hook.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderDetailRequest;
import com.sankuai.model.Request;

import java.io.IOException;

final class OrderDetailLoader extends ExceptionCapturingLoader {

    final OrderDetailFragment fragment;
    /**
     * True forces Request.Origin.NET; false passes UNSPECIFIED and leaves the choice of source to
     * the request.
     */
    final boolean fromNetwork;

    OrderDetailLoader(final OrderDetailFragment fragment, final Context context, final boolean fromNetwork) {
        super(context);
        this.fragment = fragment;
        this.fromNetwork = fromNetwork;
    }

    private Order fetchOrder() throws IOException {
        try {
            return new OrderDetailRequest(this.fragment.orderId).execute(fromNetwork ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    @Override
    protected final Object loadData() throws IOException {
        return fetchOrder();
    }
}
