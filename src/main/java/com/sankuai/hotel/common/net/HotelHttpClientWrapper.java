/*
 * Decorates an HttpClient so that each execute overload first hands the request to every
 * RequestListener added through addListener, letting them change it, and then delegates to
 * AnalyseHttpClient around the wrapped client. All eight overloads follow the same two steps, so a
 * new overload must call notifyListeners first as well. The listener list lives as long as the
 * wrapper and is never cleared.
 */
package com.sankuai.hotel.common.net;

import com.meituan.android.common.analyse.mtanalyse.network.AnalyseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import unnamed.RequestListener;

/**
 * Deprecation is suppressed because the Apache HttpClient classes used here are deprecated on
 * Android.
 */
@SuppressWarnings("deprecation")
public final class HotelHttpClientWrapper extends AnalyseHttpClient {
   /**
    * Filled only by addListener and read on every request.
    */
   private final List<RequestListener> listeners = new ArrayList<RequestListener>();
   public HotelHttpClientWrapper(HttpClient client) {
      super(client);
   }

   /**
    * Listeners run in the order they were added; an exception from one propagates and the request
    * is never sent.
    */
   private void notifyListeners(HttpRequest httpRequest) {
      // With no listeners the request is sent as given.
      for (RequestListener listener : this.listeners) {
         listener.intercept(httpRequest);
      }
   }

   /**
    * Throws ClassCastException if the wrapped client is not an AbstractHttpClient.
    */
   public final AbstractHttpClient getRealHttpClient() {
      return (AbstractHttpClient)getRealClient();
   }

   /**
    * A listener added twice runs twice; one added while a request is under way affects only later
    * requests.
    */
   public final void addListener(RequestListener listener) {
      this.listeners.add(listener);
   }

   @Override
   public final <T> T execute(HttpHost httpHost,
      HttpRequest httpRequest,
      ResponseHandler<? extends T> responseHandler) throws IOException {
      // Listeners run before the wrapped client's own request interceptors, so
      // UtmRequestInterceptor sees the URI as a listener left it.
      this.notifyListeners(httpRequest);
      return (T)super.execute(httpHost, httpRequest, responseHandler);
   }

   @Override
   public final <T> T execute(HttpHost httpHost,
      HttpRequest httpRequest,
      ResponseHandler<? extends T> responseHandler,
      HttpContext httpContext) throws IOException {
      // Same order as the overload above: listeners first, then the wrapped client with the given
      // context.
      this.notifyListeners(httpRequest);
      return (T)super.execute(httpHost, httpRequest, responseHandler, httpContext);
   }

   @Override
   public final <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler)
      throws IOException {
      // The HttpUriRequest overloads pass the request object itself, so a listener that changes
      // its URI changes what the delegate sends.
      this.notifyListeners(httpUriRequest);
      return (T)super.execute(httpUriRequest, responseHandler);
   }

   @Override
   public final <T> T execute(HttpUriRequest httpUriRequest,
      ResponseHandler<? extends T> responseHandler,
      HttpContext httpContext) throws IOException {
      this.notifyListeners(httpUriRequest);
      return (T)super.execute(httpUriRequest, responseHandler, httpContext);
   }

   @Override
   public final HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest) throws IOException {
      // Overloads without a handler return the raw response; per HttpClient's contract the caller
      // must consume its entity to free the connection.
      this.notifyListeners(httpRequest);
      return super.execute(httpHost, httpRequest);
   }

   @Override
   public final HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext)
      throws IOException {
      // The context is passed on untouched; listeners see only the request.
      this.notifyListeners(httpRequest);
      return super.execute(httpHost, httpRequest, httpContext);
   }

   @Override
   public final HttpResponse execute(HttpUriRequest httpUriRequest) throws IOException {
      this.notifyListeners(httpUriRequest);
      return super.execute(httpUriRequest);
   }

   @Override
   public final HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpContext) throws IOException {
      this.notifyListeners(httpUriRequest);
      return super.execute(httpUriRequest, httpContext);
   }

   /**
    * Connection manager and params belong to the wrapped client, so changes made through them
    * apply to it directly.
    */
   @Override
   public final ClientConnectionManager getConnectionManager() {
      return super.getConnectionManager();
   }

   @Override
   public final HttpParams getParams() {
      return super.getParams();
   }
}
