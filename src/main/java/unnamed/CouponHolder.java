/*
 * Keeps the CouponsView of one coupon row so CouponOrderAdapter can rebind a recycled view without
 * searching it again.
 */
package unnamed;

import com.sankuai.hotel.common.views.CouponsView;

final class CouponHolder {
    CouponsView coupons;
    final CouponOrderAdapter adapter;

    private CouponHolder(CouponOrderAdapter couponOrderAdapter) {
        this.adapter = couponOrderAdapter;
    }

    CouponHolder(CouponOrderAdapter couponOrderAdapter, byte b) {
        this(couponOrderAdapter);
    }
}
