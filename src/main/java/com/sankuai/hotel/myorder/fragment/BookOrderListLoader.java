/*
 * Loads the booking order list for the fragment's current filter status in the background, either
 * from the network or from a source the request chooses.
 */
package com.sankuai.hotel.myorder.fragment;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;

import java.io.IOException;

final class BookOrderListLoader extends ExceptionCapturingLoader {

    final BaseBookOrderListFragment fragment;
    final boolean fromNetwork;

    BookOrderListLoader(final BaseBookOrderListFragment fragment, final Context context, final boolean fromNetwork) {
        super(context);
        this.fragment = fragment;
        this.fromNetwork = fromNetwork;
    }

    @Override
    protected final Object loadData() throws IOException {
        // The filter status is read each time the load runs, not when the loader is built.
        final BookingOrderListRequest request = new BookingOrderListRequest(this.fragment.getFilterStatus());
        // Integer.MAX_VALUE as the limit asks for every matching order in a single request, with
        // no paging.
        request.setLimit(Integer.MAX_VALUE);
        return request.execute(fromNetwork ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }
}
