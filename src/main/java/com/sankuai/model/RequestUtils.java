/*
 * Builds POST requests for the requests' getHttpUriRequest: one with a URL-encoded form body, one
 * with a raw string body, both in UTF-8. An encoding failure is printed, and the post is returned
 * without a body instead of throwing.
 */
package com.sankuai.model;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * Builds the post requests of the requests' getHttpUriRequest, with bodies encoded as UTF-8.
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    /**
     * Form body, as a browser posts it.
     */
    public static HttpUriRequest buildFormEntityRequest(String uriString, List<? extends NameValuePair> list) {
        HttpPost httpPost = new HttpPost(uriString);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
        return httpPost;
    }

    /**
     * The string (a JSON text or an encoded query) sent as the body.
     */
    public static HttpUriRequest buildStringEntityRequest(String uriString, String query) {
        HttpPost httpPost = new HttpPost(uriString);
        try {
            // With a charset given, StringEntity marks the body as text/plain in that charset.
            httpPost.setEntity(new StringEntity(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpPost;
    }
}
