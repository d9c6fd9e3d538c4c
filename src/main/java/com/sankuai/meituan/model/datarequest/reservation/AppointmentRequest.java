/*
 * Fetches a user's appointments for the given orders with a GET on the "hotel" base, producing a
 * map from Long keys to appointment lists. Error elements go first to a user-locked adapter, which
 * may throw UserLockedErrorException, and only then to the default error conversion.
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.model.userlocked.TokenGeneralRequest;
import com.sankuai.model.userlocked.UserLockedAdapter;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.model.userlocked.UserLockedHandler;

import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class AppointmentRequest extends TokenGeneralRequest<Map<Long, List<Appointment>>> implements UserLockedHandler {
    /**
     * The path starts with a slash, and %d needs getUserId() to yield an integral value or
     * String.format throws.
     */
    private static final String API = "/user/%d/appointment";

    /**
     * One adapter per request, set up for the GENERAL api type; it holds the check that
     * handleUserLockedError delegates to.
     */
    private final UserLockedAdapter userLockedAdapter = new UserLockedAdapter(UserLockedAdapter.ApiType.GENERAL);
    private String orderIds;

    public AppointmentRequest(String orderIds){
        this.orderIds = orderIds;
    }

    protected String getUrl() {
        String basicUrl = apiProvider.get("hotel");
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        builder.appendEncodedPath(String.format(API, accountProvider.getUserId()));
        builder.appendQueryParameter("token", accountProvider.getToken());
        // orderIds is sent as a single value, and the builder percent-encodes it.
        builder.appendQueryParameter("orderIds", orderIds);
        return builder.build().toString();
    }

    @Override
    protected void convertErrorElement(JsonElement errorElement) throws HttpResponseException {
        // The locked check runs first, so a lock error surfaces as UserLockedErrorException before
        // the generic conversion can run.
        handleUserLockedError(errorElement);
        super.convertErrorElement(errorElement);
    }

    @Override
    public void handleUserLockedError(JsonElement errorElement) throws UserLockedErrorException {
        userLockedAdapter.handleUserLockedError(errorElement);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String url = getUrl();
        return new HttpGet(url);
    }

}
