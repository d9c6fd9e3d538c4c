/*
 * Runs a combined request in a background loader and returns its map of results keyed by request.
 * The bundle's "refresh" flag picks the network origin over an unspecified one. Any failure
 * reaches the caller as an IOException.
 */
package com.sankuai.hotel.myorder.coupon;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.Map;

final class CouponLoader extends ExceptionCapturingLoader {

	private final CouponListActivity activity;

	private final Bundle bundle;

	private final ComboRequest request;

	CouponLoader(CouponListActivity activity, Context context, Bundle bundle,
			ComboRequest request) {
		super(context);
		this.activity = activity;
		this.bundle = bundle;
		this.request = request;
	}

	private Map<Request, Object> fetchCoupons() throws IOException {
		try {
			boolean forceRefresh = this.bundle.getBoolean("refresh",
					false);
			return this.request.execute((forceRefresh ? Request.Origin.NET
					: Request.Origin.UNSPECIFIED));
		} catch (Exception e) {
			e.printStackTrace();
			// Rewrapping keeps loadData's IOException contract, but only the message is carried
			// over and the original cause is not attached.
			throw new IOException(e.getMessage());
		}
	}

	@Override
	protected final Object loadData() throws IOException {
		return fetchCoupons();
	}
}
