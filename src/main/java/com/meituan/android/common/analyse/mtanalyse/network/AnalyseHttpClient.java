/*
 * Wraps another Apache HttpClient so each request carries timing data. Each execute overload makes
 * sure an HttpContext exists, puts a new map holding the start time under "mt_network_ana", and
 * forwards the call to the wrapped client with that context. AnalyseHttpInterceptor, when it runs
 * on that context, finds the same map, adds request and response fields, and logs it. The
 * connection manager and params come straight from the wrapped client.
 */
package com.meituan.android.common.analyse.mtanalyse.network;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AnalyseHttpClient implements HttpClient {
    /**
     * This context attribute key is shared with AnalyseHttpInterceptor, and both sides must use
     * this constant to find the map.
     */
    public static final String MT_NETWORK_ANA = "mt_network_ana";
    private final HttpClient realClient;

    public AnalyseHttpClient(HttpClient httpClient) {
        this.realClient = httpClient;
    }

    // Stores a fresh analysis map with the start time in the context for the interceptors.
    private HttpContext logStartTime(HttpContext httpContext) {
        // Replaces any map left by an earlier request that used the same context, so data from two
        // calls never mixes.
        HashMap hashMap = new HashMap();
        hashMap.put("startTime", Long.valueOf(System.currentTimeMillis()));
        httpContext.setAttribute(MT_NETWORK_ANA, hashMap);
        return httpContext;
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        // Overloads without a context create one and call the wrapped client's context-taking
        // overload, since otherwise the map would not reach the interceptors.
        HttpContext basicHttpContext = new BasicHttpContext();
        logStartTime(basicHttpContext);
        return this.realClient.execute(httpHost, httpRequest, responseHandler, basicHttpContext);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        // A null context is replaced, because logStartTime calls setAttribute on it.
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        // The caller's own context receives the map, so after the call the caller can read the
        // timing data under MT_NETWORK_ANA.
        logStartTime(httpContext);
        return this.realClient.execute(httpHost, httpRequest, responseHandler, httpContext);
    }

    @Override
    public <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        HttpContext basicHttpContext = new BasicHttpContext();
        logStartTime(basicHttpContext);
        return this.realClient.execute(httpUriRequest, responseHandler, basicHttpContext);
    }

    @Override
    public <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        logStartTime(httpContext);
        return this.realClient.execute(httpUriRequest, responseHandler, httpContext);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest) throws IOException {
        HttpContext basicHttpContext = new BasicHttpContext();
        logStartTime(basicHttpContext);
        return this.realClient.execute(httpHost, httpRequest, basicHttpContext);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws IOException {
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        logStartTime(httpContext);
        return this.realClient.execute(httpHost, httpRequest, httpContext);
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest) throws IOException {
        HttpContext basicHttpContext = new BasicHttpContext();
        logStartTime(basicHttpContext);
        return this.realClient.execute(httpUriRequest, basicHttpContext);
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpContext) throws IOException {
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
        }
        logStartTime(httpContext);
        return this.realClient.execute(httpUriRequest, httpContext);
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return this.realClient.getConnectionManager();
    }

    @Override
    public HttpParams getParams() {
        return this.realClient.getParams();
    }

    /**
     * Calls made directly on the returned client skip logStartTime, so the context has no map and
     * the interceptor logs nothing.
     */
    public HttpClient getRealClient() {
        return this.realClient;
    }
}
