/*
 * Assembles order-center URIs. The user id and a state or filter name fill the path template, and
 * every URI carries moreinfo and dealtype query parameters set to "hotel". The token is added
 * unless the caller opts out. Append methods chain and add query parameters in call order, so the
 * order of calls fixes the query string and any cache key derived from it. build returns a
 * java.net.URI for the HTTP client, and buildAndroidUri returns an android.net.Uri.
 */
package com.sankuai.meituan.model.datarequest.order;

import android.net.Uri;

import com.sankuai.model.AccountProvider;

import java.net.URI;

public class OrderRequestUriBuilder {

	private static final String URL = "http://api.shop.example/group/v1/user/%d/ordercenternew/%s";
	private static final String KEY_MORE_INFO = "moreinfo";
	private static final String KEY_DEAL_TYPE = "dealtype";
    private static final String MORE_INFO_HOTEL = "hotel";
    private static final String DEAL_TYPE_HOTEL = "hotel";

    private static final String DEAL_FIELDS = "imgurl,smstitle,refund,title,price,value,brandname,subcate," +
            "menu,terms,tips,rdploc,rdcount,rdplocs,mname,attrJson,voice,optionalattrs";

	private Uri.Builder builder;
	private AccountProvider accountProvider;

	public OrderRequestUriBuilder(String state, AccountProvider accountProvider) {
		this(state, accountProvider, true);
	}

	public OrderRequestUriBuilder(String state, AccountProvider accountProvider, boolean appendToken) {
		this.accountProvider = accountProvider;

		// The user id fills the %d placeholder and the state fills %s, in that order; for example,
		// user 7 and state "all".
		final String url = String.format(URL, accountProvider.getUserId(), state);
		this.builder = Uri.parse(url).buildUpon();
		this.builder.appendQueryParameter(KEY_MORE_INFO, MORE_INFO_HOTEL);
		this.builder.appendQueryParameter(KEY_DEAL_TYPE, DEAL_TYPE_HOTEL);
		if (appendToken) {
			builder.appendQueryParameter("token", accountProvider.getToken());
		}
	}

	public OrderRequestUriBuilder clearQuery() {
		builder.clearQuery();
		// Drops moreinfo, dealtype and all appended parameters, keeping only a freshly fetched
		// token.
		builder.appendQueryParameter("token", accountProvider.getToken());
		return this;
	}

	public OrderRequestUriBuilder appendOffset(int offset) {
		builder.appendQueryParameter("offset", String.valueOf(offset));
		return this;
	}

	public OrderRequestUriBuilder appendLimit(int limit) {
		builder.appendQueryParameter("limit", String.valueOf(limit));
		return this;
	}

    public OrderRequestUriBuilder appendDealFields() {
        builder.appendQueryParameter("dealFields", DEAL_FIELDS);
        return this;
    }

	public OrderRequestUriBuilder appendId(long id) {
		builder.appendQueryParameter("orderIds", String.valueOf(id));
		return this;
	}

	public URI build() {
		return URI.create(builder.toString());
	}

    public Uri buildAndroidUri() {
        return builder.build();
    }
}
