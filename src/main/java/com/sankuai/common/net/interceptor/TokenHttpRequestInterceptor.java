/*
 * Sets flags in the HttpContext that ErrorHttpResponseInterceptor reads. hasToken is first reset
 * to false. It is set to true when the URI contains one of the account, settings or feedback
 * paths. It is also set to true when a parameter named token appears in the query string or,
 * failing that, in the request body. The login and connect paths also set isLogin.
 */
package com.sankuai.common.net.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import roboguice.util.Strings;

public class TokenHttpRequestInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(HttpRequest httpRequest, HttpContext httpContext) throws HttpException,
            IOException {

        // The reset comes first so a context reused across requests does not keep an earlier
        // request's flag.
        httpContext.setAttribute("hasToken", false);

        String uri = httpRequest.getRequestLine().getUri();

        // contains matches anywhere in the URI, query included. These paths count as token
        // requests without any search for a parameter.
        if (uri.contains("/account/login") || uri.contains("/account/connect")) {
            httpContext.setAttribute("isLogin", true);
            httpContext.setAttribute("hasToken", true);
            return;
        }
        if (uri.contains("/user/settings/")) {
            httpContext.setAttribute("hasToken", true);
            return;
        }
        if (uri.contains("/feedback/order")) {
            httpContext.setAttribute("hasToken", true);
            return;
        }

        Uri reqeustUri = Uri.parse(uri);
        // getEncodedQuery returns null when there is no query and the raw text otherwise, so
        // parameter names are compared while still percent-encoded.
        String queryString = reqeustUri.getEncodedQuery();

        // The request body is only searched when the URI has a query without a token.
        if (queryString == null) {
            return;
        }
        if (findToken(queryString, httpContext)) {
            return;
        }

        if (httpRequest instanceof HttpEntityEnclosingRequest) {
            if (((HttpEntityEnclosingRequest) httpRequest).getEntity() != null) {
                InputStream inputStream = null;
                try {
                    inputStream = ((HttpEntityEnclosingRequest) httpRequest).getEntity()
                            .getContent();
                    String postParams = Strings.toString(inputStream);
                    if (findToken(postParams, httpContext)) {
                        return;
                    }
                } finally {
                    IOUtils.close(inputStream);
                }
            }
        }
    }

    /**
     * Walks the &-separated pairs. The name is the text before the first = inside the pair, or the
     * whole pair if it has none, and it must equal "token" exactly. For "a=1&token=x" the names
     * are "a" then "token", so the method returns true. "token&a=1" also matches, because the = at
     * index 7 lies past the pair's end at 5.
     */
    private boolean findToken(String queryString, HttpContext httpContext) {
        int start = 0;
        do {
            int nextAmpersand = queryString.indexOf('&', start);
            int end = nextAmpersand != -1 ? nextAmpersand : queryString.length();
            int separator = queryString.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = queryString.substring(start, separator);

            if (TextUtils.equals(name, "token")) {
                httpContext.setAttribute("hasToken", true);
                return true;
            }

            start = end + 1;

        } while (start < queryString.length());
        return false;
    }

}
