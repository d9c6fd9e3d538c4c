/*
 * Opens the booking order detail screen when a booking row's header is tapped. The order id and
 * hotel id captured at bind time are passed as the orderid and hotelid query parameters of the
 * built intent.
 */
package unnamed;

import android.view.View;

import com.sankuai.hotel.global.IntentBuilder;

final class BookingItemClickListener implements View.OnClickListener {
    final CouponOrderAdapter adapter;
    final long hotelId;
    final long orderId;

    BookingItemClickListener(CouponOrderAdapter adapter, long orderId, long hotelId) {
        this.adapter = adapter;
        this.orderId = orderId;
        this.hotelId = hotelId;
    }

    public final void onClick(View v) {
        this.adapter.context.startActivity(new IntentBuilder("book/order/item").addQueryParam("orderid", (Object) Long.valueOf(this.orderId)).addQueryParam("hotelid", (Object) Long.valueOf(this.hotelId)).toIntent());
    }
}
