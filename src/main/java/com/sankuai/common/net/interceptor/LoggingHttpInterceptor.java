/*
 * Logs request and response lines, headers and bodies through Ln, and does nothing unless Ln debug
 * logging is on. To log a body without using it up, each hook copies the entity into a
 * BufferedHttpEntity and passes its content stream to Ln.d. It then sets the buffered copy back on
 * the message, so sending or the caller still gets the full body.
 */
package com.sankuai.common.net.interceptor;

import com.sankuai.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HttpContext;

import roboguice.util.Ln;

public class LoggingHttpInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context)
            throws HttpException, IOException {
        if (!Ln.isDebugEnabled()) {
            return;
        }
        Ln.d(request.getRequestLine());
        Header[] headers = request.getAllHeaders();
        for (Header header : headers) {
            Ln.d(header);
        }
        // Only requests that can carry a body get buffered; other requests log just the request
        // line and headers.
        if (request instanceof HttpEntityEnclosingRequest) {
            if (((HttpEntityEnclosingRequest) request).getEntity() != null) {
                InputStream inputStream = null;
                BufferedHttpEntity be = new BufferedHttpEntity(((HttpEntityEnclosingRequest) request).getEntity());
                try {
                    inputStream = be.getContent();
                    Ln.d(inputStream);
                } finally {
                    IOUtils.close(inputStream);
                }
                ((HttpEntityEnclosingRequest) request).setEntity(be);
            }
        }
    }

    @Override
    public void process(HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        if (!Ln.isDebugEnabled()) {
            return;
        }
        Ln.d(response.getStatusLine());
        Header[] headers = response.getAllHeaders();
        for (Header header : headers) {
            Ln.d(header);
        }
        HttpEntity entity = response.getEntity();
        if (entity != null && entity.getContentType() != null) {
            HeaderElement[] headerElements = entity.getContentType().getElements();
            for (HeaderElement headerElement : headerElements) {
                // Only JSON response bodies are buffered, and other content stays streamed. The
                // return after the first matching element keeps the body from being buffered more
                // than once.
                if (headerElement.getName().equalsIgnoreCase("application/json")) {
                    BufferedHttpEntity be = new BufferedHttpEntity(entity);
                    InputStream inputStream = null;
                    try {
                        inputStream = be.getContent();
                        Ln.d(inputStream);
                    } finally {
                        IOUtils.close(inputStream);
                    }
                    response.setEntity(be);
                    return;
                }
            }
        }
    }//process

}
