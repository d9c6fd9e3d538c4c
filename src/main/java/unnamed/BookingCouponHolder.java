/*
 * Holds the views of one booking row in the coupon order list, so CouponOrderAdapter looks them up
 * once per inflated view and reuses them through the view tag.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class BookingCouponHolder {
    final CouponOrderAdapter adapter;
    View header;
    TextView info;
    TextView roomType;
    TextView title;

    private BookingCouponHolder(CouponOrderAdapter couponOrderAdapter) {
        this.adapter = couponOrderAdapter;
    }

    BookingCouponHolder(CouponOrderAdapter couponOrderAdapter, byte b) {
        this(couponOrderAdapter);
    }
}
