/*
 * Loader that fetches the detail of the booking pay result fragment's current order in the
 * background; loadData hands its result to the base loader as a plain Object.
 */
package com.sankuai.hotel.booking;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request.Origin;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderDetailRequest;

final class BookingOrderLoader extends ExceptionCapturingLoader {
    final BookingPayResultFragment fragment;

    BookingOrderLoader(BookingPayResultFragment fragment2, Context context) {
        super(context);
        this.fragment = fragment2;
    }

    @Override
    protected final Object loadData() throws IOException {
        // The fragment's orderId is read at load time, so a reload picks up whatever value it
        // holds then.
        return new BookingOrderDetailRequest(this.fragment.orderId).execute(Origin.NET);
    }
}
