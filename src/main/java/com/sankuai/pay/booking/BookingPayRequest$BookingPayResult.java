package com.sankuai.pay.booking;

import android.text.TextUtils;

public class BookingPayRequest$BookingPayResult {
	private String url;

	public BookingPayRequest$BookingPayResult() {
	}

	public String getUrl() {
		return this.url;
	}

	public boolean isOk() {
		return !TextUtils.isEmpty(this.url);
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
