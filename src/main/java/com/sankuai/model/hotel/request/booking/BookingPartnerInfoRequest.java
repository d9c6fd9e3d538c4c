/*
 * Fetches partner information for one hotel on behalf of the current user with a GET request, and
 * never caches it. The path holds the user id and the hotel id, and getRequestParams supplies the
 * token as the only query parameter.
 */
package com.sankuai.model.hotel.request.booking;

import android.net.Uri;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class BookingPartnerInfoRequest extends BookingRequestBase<PartnerInfo> {

    /**
     * An instance constant; the first %d takes the user id and the second takes the hotel id.
     */
    private final String PATH = "%d/hotel/%d/partner/info";
    private long hotelId;

    public BookingPartnerInfoRequest(long hotelId) {
        this.hotelId = hotelId;
    }

    @Override
    protected HttpUriRequest genHttpRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    protected Set<BasicNameValuePair> getRequestParams() {
        // Because the request is a GET, the signature in genHeaders uses "" rather than this token
        // pair.
        Set<BasicNameValuePair> pairs = new LinkedHashSet<>();
        pairs.add(new BasicNameValuePair("token", accountProvider.getToken()));
        return pairs;
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse("http://api.hotel-app.example/hotel/v2/zl/user").buildUpon();
        builder.appendEncodedPath(String.format(PATH, accountProvider.getUserId(), hotelId));
        Set<BasicNameValuePair> pairs = getRequestParams();
        for (BasicNameValuePair pair : pairs) {
            builder.appendQueryParameter(pair.getName(), pair.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected PartnerInfo local() throws IOException {
        return null;
    }

    @Override
    protected void store(PartnerInfo data) {

    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

}
