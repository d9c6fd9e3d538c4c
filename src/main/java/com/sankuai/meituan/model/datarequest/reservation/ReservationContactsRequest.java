/*
 * Fetches the user's saved reservation contacts with a GET on the "hotel" base, using the user id
 * and token from the account provider. There is no local copy: local() returns null, store() does
 * nothing and isLocalValid() is false.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class ReservationContactsRequest extends AiHotelRequestBase<List<ReservationContact>> {
    /**
     * %d needs getUserId() to return an integral value.
     */
    private static final String API_LIST = "user/%d/appoint/userinfo";

    @Override
    protected List<ReservationContact> local() throws IOException {
        return null;
    }

    protected String getUrl() {
        String basicUrl = apiProvider.get("hotel");
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        builder.appendEncodedPath(String.format(API_LIST, accountProvider.getUserId()));
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.build().toString();
    }

    @Override
    protected void store(List<ReservationContact> data) {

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
        return false;
    }

    @Override
    protected List<ReservationContact> convertDataElement(JsonElement dataElement) {
        // Passes the element unchanged to the base conversion, so the list is parsed however
        // AiHotelRequestBase handles List<ReservationContact>.
        return super.convertDataElement(dataElement);
    }
}
