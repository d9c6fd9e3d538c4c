/*
 * Click handler that asks the coupon list activity to reload its coupons with the refresh flag set
 * to true.
 */
package com.sankuai.hotel.myorder.coupon;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	private final CouponListActivity activity;

	RefreshClickListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.reloadCoupons(true);
	}
}
