/*
 * Fills and reports the timing map that AnalyseHttpClient stores in the HttpContext. The request
 * hook records the request time, method and URI. The response hook records the response time and
 * then, only for bodies declared as application/json, buffers the body and adds end time, status
 * code and length. It then logs the map as a "network" event through MtAnalyzer. Without the map
 * in the context, both hooks do nothing.
 */
package com.meituan.android.common.analyse.mtanalyse.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HttpContext;

import com.meituan.android.common.analyse.MtAnalyzer;

public class AnalyseHttpInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor {
    /**
     * Extension point for subclasses to add fields just before the event is logged. It is empty
     * here.
     */
    protected void attachOtherAnalyseInfo(Map<String, Object> map) {
    }

    @SuppressWarnings("unchecked")
    public void process(HttpRequest httpRequest, HttpContext httpContext) {
        Object attribute = httpContext == null ? null : httpContext.getAttribute(AnalyseHttpClient.MT_NETWORK_ANA);
        // instanceof is false for null, so a missing context or attribute ends the hook quietly.
        if (attribute instanceof HashMap) {
            HashMap hashMap = (HashMap) attribute;
            hashMap.put("requestTime", Long.valueOf(System.currentTimeMillis()));
            hashMap.put("method", httpRequest.getRequestLine().getMethod());
            hashMap.put("URL", httpRequest.getRequestLine().getUri());
        }
    }

    @SuppressWarnings("unchecked")
    public void process(HttpResponse httpResponse, HttpContext httpContext) throws IOException {
        Object attribute = httpContext == null ? null : httpContext.getAttribute(AnalyseHttpClient.MT_NETWORK_ANA);
        if (attribute instanceof HashMap) {
            HashMap hashMap = (HashMap) attribute;
            hashMap.put("responseTime", Long.valueOf(System.currentTimeMillis()));
            HttpEntity entity = httpResponse.getEntity();
            // Responses with no entity or no Content-Type still get responseTime but are never
            // logged.
            if (entity != null && entity.getContentType() != null) {
                for (HeaderElement element : entity.getContentType().getElements()) {
                    // The element name is the media type without its parameters, so
                    // "APPLICATION/JSON; charset=utf-8" matches.
                    if (element.getName().equalsIgnoreCase("application/json")) {
                        // Buffer the body so its length is known and it can still be read afterwards.
                        BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
                        // Buffering reads the original stream, so the response must carry the
                        // buffered copy for the caller to read the body.
                        httpResponse.setEntity(bufferedHttpEntity);
                        // End time is taken after buffering, so endTime minus responseTime
                        // includes the time spent reading the body.
                        hashMap.put("endTime", Long.valueOf(System.currentTimeMillis()));
                        hashMap.put("statusCode", Integer.valueOf(httpResponse.getStatusLine().getStatusCode()));
                        hashMap.put("length", Long.valueOf(bufferedHttpEntity.getContentLength()));
                        attachOtherAnalyseInfo(hashMap);
                        MtAnalyzer.getInstance().logEvent("network", hashMap);
                        // Returning after the first match keeps each response to at most one
                        // logged event.
                        return;
                    }
                }
            }
        }
    }
}
