/*
 * Fetches the user's bank card list with a signed GET to the booking API's mobile/banks endpoint,
 * sending userId and token as query parameters. local() yields null and store keeps nothing, so
 * results live only in the returned object.
 */
package com.sankuai.pay.booking;

import android.net.Uri;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class BankCardListRequest extends BookingRequestBase<BookingBanks> {
    private static final String PATH = "mobile/banks";

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    protected HttpUriRequest genHttpRequest() {
        // appendEncodedPath inserts PATH unchanged, giving BASE_URL followed by /mobile/banks.
        Uri.Builder builder = Uri.parse(BASE_URL).buildUpon().appendEncodedPath(PATH);
        Set<BasicNameValuePair> pairs = getRequestParams();
        for (BasicNameValuePair param : pairs) {
            builder.appendQueryParameter(param.getName(), param.getValue());
        }
        return new HttpGet(builder.build().toString());
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
        // LinkedHashSet keeps userId before token in the query string. Because the request is a
        // GET, the base class leaves these pairs out of the Authorization hash.
        Set<BasicNameValuePair> params = new LinkedHashSet<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userId", String.valueOf(accountProvider.getUserId())));
        params.add(new BasicNameValuePair("token", accountProvider.getToken()));
        return params;
    }

    @Override
    protected BookingBanks convertDataElement(JsonElement jsonData) {
        return super.convertDataElement(jsonData);
    }

    @Override
    protected BookingBanks local() throws IOException {
        return null;
    }

    @Override
    protected void store(BookingBanks data) {

    }

}
