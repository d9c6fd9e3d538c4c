/*
 * Response interceptor for HttpClient: when the entity's Content-Encoding includes gzip, it
 * replaces the entity with a GzipHttpEntity wrapper and leaves every other answer untouched. It
 * runs on each response before the body is read.
 */
package com.dallanex.creditcard.android;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips gzip answers.
 */
class ResponseInterceptor implements HttpResponseInterceptor {
    final AsyncHttpClient client;

    ResponseInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // Responses with no body or no Content-Encoding pass through unchanged.
        Header encoding = entity == null ? null : entity.getContentEncoding();
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                // Content-Encoding can list several codings; gzip anywhere in the list, in any
                // case, triggers the wrapping.
                if (element.getName().equalsIgnoreCase("gzip")) {
                    response.setEntity(new GzipHttpEntity(entity));
                    break;
                }
            }
        }
    }
}
