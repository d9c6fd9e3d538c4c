/*
 * Starts the booking order creation screen when an unpaid booking's buy button is tapped. The
 * order id, its poi id as hotelid and the hotel name from the wrapper are read at click time from
 * the objects captured when the row was bound.
 */
package unnamed;

import android.view.View;

import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;

import com.sankuai.hotel.global.IntentBuilder;

final class BookingOrderClickListener implements View.OnClickListener {
    final UnpaidBookingAdapter adapter;
    final BookingOrder order;
    final BookingOrderWrapper wrapper;

    BookingOrderClickListener(UnpaidBookingAdapter adapter, BookingOrder bookingOrder, BookingOrderWrapper bookingOrderWrapper) {
        this.adapter = adapter;
        this.order = bookingOrder;
        this.wrapper = bookingOrderWrapper;
    }

    public final void onClick(View v) {
        // getId() is unboxed with longValue(), so a booking without an id throws
        // NullPointerException here.
        adapter.context.startActivity(new IntentBuilder("booking/order/create").addIdParam(order.getId().longValue()).addQueryParam("hotelid", (Object) order.getPoiId()).addQueryParam("title", wrapper.getHotelInfo().getName()).toIntent());
    }
}
