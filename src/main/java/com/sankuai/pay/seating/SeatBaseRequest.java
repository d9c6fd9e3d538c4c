/*
 * Base for the seat requests. It holds a parameter set that subclass constructors fill, and builds
 * URLs on either the API host or the non-API host. It also stores nothing locally, has no local
 * data and reports no valid local copy.
 */
package com.sankuai.pay.seating;

import android.net.Uri;

import com.sankuai.pay.booking.BookingRequestBase;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public abstract class SeatBaseRequest<T> extends BookingRequestBase<T> {
	/**
	 * A HashSet, so the order of pairs in the sent form is not fixed, and an equal name/value pair
	 * added twice is kept once.
	 */
	protected Set<BasicNameValuePair> params;
	private final static String SEAT_BASE_URL = "https://api.mobile.example/dianying";
	private final static String SEAT_NO_API_URL = "https://dianying.example";

	public SeatBaseRequest() {
		this.params = new HashSet<>();
	}

	/**
	 * 添加固定请求参数
	 */
	protected Set<BasicNameValuePair> addMaoyanParams(Set<BasicNameValuePair> params) {
		// Adds to the same set it was given and returns it, so passing params changes the
		// request's own parameters.
		params.add(new BasicNameValuePair("channelId", "1"));
		params.add(new BasicNameValuePair("business", "1"));
		params.add(new BasicNameValuePair("clientType", "android"));
		return params;
	}

	/**
	 * The path is appended as given, so it must start with "/", as in "/v5/show/seats.json".
	 */
	protected String getUrl(String uri) {
		return SEAT_BASE_URL + uri;
	}

	protected String getNoApiUrl(String uri) {
		return SEAT_NO_API_URL + uri;
	}

	@Override
	protected Set<BasicNameValuePair> getRequestParams() {
		return this.params;
	}

	@Override
	public Uri getDataUri() {
		return null;
	}

	@Override
	protected void store(T data) {
	}

	@Override
	protected T local() throws IOException {
		return null;
	}

	@Override
	public boolean isLocalValid() {
		return false;
	}
}
