/*
 * Keeps the coupon fragment's purchase count in step with the quantity widget, and redraws the
 * total from the deal's unit price and the new count.
 */
package com.sankuai.hotel.buy;

final class CouponQuantityListener implements QuantityChangeListener {
    final CouponBuyFragment fragment;

    CouponQuantityListener(CouponBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onQuantityChanged(int count) {
        this.fragment.buyCount = count;
        double price = this.fragment.buyInfo.getDeal().getPrice();
        this.fragment.showTotalPrice(price, count);
    }
}
