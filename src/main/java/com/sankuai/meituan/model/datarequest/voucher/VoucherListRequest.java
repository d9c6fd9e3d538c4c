/*
 * Builds an authenticated GET for the current user's voucher list, and reports no data URI. The
 * URL starts from the "voucher" entry of apiProvider, fills the user id into the path, and adds
 * the account token as a query parameter.
 */
package com.sankuai.meituan.model.datarequest.voucher;

import android.net.Uri;

import com.sankuai.meituan.model.dao.Voucher;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class VoucherListRequest extends TokenGeneralRequest<List<Voucher>> {

	private final static String API = "user/%d/vouchers";

	@Override
	public HttpUriRequest getHttpUriRequest() {
		return new HttpGet(getUrl());
	}

	private String getUrl() {
		// The path is appended already encoded, so with user id 7 the URL ends in
		// user/7/vouchers?token=….
		return Uri.parse(apiProvider.get("voucher")).buildUpon()
				.appendEncodedPath(String.format(API, accountProvider.getUserId()))
				.appendQueryParameter("token", accountProvider.getToken())
				.build().toString();
	}

	@Override
	public Uri getDataUri() {
		return null;
	}

}
