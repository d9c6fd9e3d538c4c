/*
 * Request interceptor for HttpClient: adds gzip to Accept-Encoding unless the request already asks
 * for an encoding, then copies every header from the owning client's clientHeaders map.
 */
package com.dallanex.creditcard.android;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip answers and adds the client's own headers to every request.
 */
class RequestInterceptor implements HttpRequestInterceptor {
    final AsyncHttpClient client;

    RequestInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
        // addHeader appends, so a header the request already has is sent twice rather than
        // replaced.
        for (String header : client.clientHeaders.keySet()) {
            request.addHeader(header, client.clientHeaders.get(header));
        }
    }
}
