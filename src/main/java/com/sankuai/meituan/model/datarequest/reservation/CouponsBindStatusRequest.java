/*
 * Sends a GET asking for the coupon binding status of an order, putting the order id, appointment
 * ids, coupon ids and token in the query. No local cache is used: local() returns null, store()
 * does nothing and isLocalValid() is false.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class CouponsBindStatusRequest extends AiHotelRequestBase<CouponsBindStatus> {
    /**
     * %1$s is positional and formats the user id through its string form, so any id type is
     * accepted.
     */
    private static final String URL_PATH = "user/%1$s/appoint/coupons/bindstatus";

    private String orderId;
    private String aptIds;
    private String couponIds;

    public CouponsBindStatusRequest(String orderId, String aptIds, String couponIds) {
        this.orderId = orderId;
        this.aptIds = aptIds;
        this.couponIds = couponIds;
    }

    @Override
    protected CouponsBindStatus local() throws IOException {
        return null;
    }

    protected String getUrl() {
        Uri.Builder uriBuilder = Uri.parse(apiProvider.get("hotel")).buildUpon();
        uriBuilder.appendEncodedPath(String.format(URL_PATH, accountProvider.getUserId()));
        // Each value is passed in as given and percent-encoded by the builder; any separators
        // inside aptIds or couponIds are encoded along with the rest.
        uriBuilder.appendQueryParameter("orderId", orderId);
        uriBuilder.appendQueryParameter("aptIds", aptIds);
        uriBuilder.appendQueryParameter("couponIds", couponIds);
        uriBuilder.appendQueryParameter("token", accountProvider.getToken());
        return uriBuilder.build().toString();
    }

    @Override
    protected void store(CouponsBindStatus data) {

    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        // always skip local
        return false;
    }
}
