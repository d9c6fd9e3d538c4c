/*
 * Cancels one appointment by posting to a URL that carries the user id, the appointment id, the
 * token and a method=PUT query flag, with a UTF-8 form body holding a single comment pair. Nothing
 * is read from or written to local storage: local() returns null, store() does nothing and
 * isLocalValid() is false, so every run goes to the network. The result is the string found under
 * the response element named by dataElementName().
 */
package com.sankuai.meituan.model.datarequest.reservation;

import android.net.Uri;

import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class AppointmentCancelRequest extends AiHotelRequestBase<String> {
    /**
     * The first %s takes the user id and the second takes the appointment id; the path is appended
     * already encoded, so the id is not escaped.
     */
    private static final String PATH = "user/%s/appoint/%s/cancel";
    /**
     * BasicNameValuePair compares by name and value, so adding the same pair again leaves a single
     * entry in this set.
     */
    private final Set<BasicNameValuePair> params;
    private String aptId;

    public AppointmentCancelRequest(String aptId) {
        params = new HashSet<BasicNameValuePair>();
        this.aptId = aptId;
    }

    @Override
    protected String local() throws IOException {
        return null;
    }

    protected String getUrl() {
        String basicUrl = apiProvider.get("hotel");
        Uri.Builder builder = Uri.parse(basicUrl).buildUpon();
        builder.appendEncodedPath(String.format(PATH, accountProvider.getUserId(),aptId));
        builder.appendQueryParameter("token", accountProvider.getToken());
        // The request itself is sent as a POST; this query flag names the verb the server should
        // apply.
        builder.appendQueryParameter("method", "PUT");
        return builder.build().toString();
    }

    protected Set<BasicNameValuePair> getRequestParams() {
        params.add(new BasicNameValuePair("comment", ""));
        return params;
    }

    @Override
    protected String dataElementName() {
        return "status";
    }

    @Override
    protected void store(String data) {

    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        HttpEntityEnclosingRequestBase request = new HttpPost(getUrl());
        UrlEncodedFormEntity entity = null;
        try {
            // The set is copied into a list because UrlEncodedFormEntity takes a List; pair order
            // follows the set's iteration order.
            entity = new UrlEncodedFormEntity(new ArrayList<BasicNameValuePair>(getRequestParams()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 were rejected, entity would still be null here and the POST would go out
        // without a body.
        request.setEntity(entity);
        return request;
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
