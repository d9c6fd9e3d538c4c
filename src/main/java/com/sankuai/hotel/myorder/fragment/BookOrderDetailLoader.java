/*
 * Loads one booking order's detail for the fragment's order id in the background, through the
 * inherited loader's loadData hook.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderDetailRequest;

import java.io.IOException;

final class BookOrderDetailLoader extends ExceptionCapturingLoader {

    final BookOrderDetailFragment fragment;

    /**
     * True forces Request.Origin.NET; false passes UNSPECIFIED and leaves the choice of source to
     * the request.
     */
    final boolean fromNetwork;

    BookOrderDetailLoader(final BookOrderDetailFragment fragment, final Context context, final boolean fromNetwork) {
        super(context);
        this.fragment = fragment;
        this.fromNetwork = fromNetwork;
    }

    private BookingOrder fetchDetail() throws IOException {
        try {
            return new BookingOrderDetailRequest(this.fragment.orderId).execute(fromNetwork ? Request.Origin.NET
                    : Request.Origin.UNSPECIFIED);
        } catch (final Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    @Override
    protected final Object loadData() throws IOException {
        return fetchDetail();
    }
}
