/*
 * Guice provider of the app's HttpClient. Each get() takes a fresh client from the shared
 * HttpClientProvider and gives it a user agent built from display metrics, package version, device
 * id and channel. It then installs the token, progress, analyse, error-response and UTM
 * interceptors. It returns the client wrapped in HotelHttpClientWrapper, adding the URL rewrite
 * listener in debuggable builds. The injected fields must be set before get() runs.
 */
package com.sankuai.hotel.common.net;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.meituan.android.common.analyse.mtanalyse.network.AnalyseHttpInterceptor;
import com.sankuai.common.net.HttpClientProvider;
import com.sankuai.common.net.interceptor.ErrorHttpResponseInterceptor;
import com.sankuai.common.net.interceptor.ProgressInterceptor;
import com.sankuai.common.net.interceptor.TokenHttpRequestInterceptor;
import com.sankuai.common.utils.UniqueDeviceId;
import com.sankuai.hotel.global.AppConfig;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;

import unnamed.UriRewriteListener;
import unnamed.UtmRequestInterceptor;

@SuppressWarnings("deprecation")
public class MeituanHttpClientProvider implements Provider<HttpClient> {
   @Inject
   protected Application context;
   @Inject
   private HttpClientProvider httpClientProvider;
   @Inject
   private UtmRequestInterceptor analyzerInterceptor;
   @Inject
   private ErrorHttpResponseInterceptor errorHttpResponseInterceptor;
   /**
    * The built device string fills the single %s, giving "AiHotel/" followed by it.
    */
   protected final String userAgentFormat = "AiHotel/%s";

   /**
    * A new client is built on every get() call.
    */
   private HttpClient createClient() {
      AbstractHttpClient client = this.httpClientProvider.createClient();
      // Without an injected context the screen fields stay 0, and the agent carries 0x0 and a
      // density of 0.
      int heightPixels = 0;
      int widthPixels = 0;
      int densityDpi = 0;
      if (this.context != null) {
         DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
         heightPixels = metrics.heightPixels;
         widthPixels = metrics.widthPixels;
         densityDpi = metrics.densityDpi;
      }

      String versionName = "";
      String deviceId = "";
      int versionCode = 0;

      try {
         // If context is null, the NullPointerException is caught here, leaving versionName and
         // deviceId empty and versionCode 0.
         PackageInfo p = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
         versionName = p.versionName;
         versionCode = p.versionCode;
         deviceId = UniqueDeviceId.getDeviceId(this.context);
      } catch (Exception e) {
         // A lookup failure is only logged, and the client is still built with the values read
         // before it; for example, if getDeviceId throws, versionName and versionCode are already
         // kept.
         e.printStackTrace();
      }

      // Height comes before width, e.g. 1920 high by 1080 wide gives "1920x1080" in the agent
      // string.
      String deviceInfo = String.format("%s-%s-%s-%dx%d-%d-%s-%d-%s-%s",
         Build.BRAND,
         Build.VERSION.RELEASE,
         Build.PRODUCT,
         heightPixels,
         widthPixels,
         densityDpi,
         versionName,
         versionCode,
         deviceId,
         AppConfig.sChannel);
      String userAgent = String.format(this.userAgentFormat, deviceInfo);
      // "http.useragent" is the Apache HttpClient user-agent parameter, sent as the User-Agent
      // header on each request.
      client.getParams().setParameter("http.useragent", userAgent);
      client.addResponseInterceptor(this.errorHttpResponseInterceptor);
      // The token interceptor sets the context flags that the error interceptor reads; the
      // progress and analyse interceptors act on requests that carry their context attributes.
      client.addRequestInterceptor(new TokenHttpRequestInterceptor());
      // One ProgressInterceptor instance is registered on both the request and response sides, as
      // is the analyse interceptor below, so each sees both halves of a call.
      ProgressInterceptor progressInterceptor = new ProgressInterceptor();
      client.addRequestInterceptor(progressInterceptor);
      client.addResponseInterceptor(progressInterceptor);
      AnalyseHttpInterceptor analyseInterceptor = new AnalyseHttpInterceptor();
      client.addRequestInterceptor(analyseInterceptor);
      client.addResponseInterceptor(analyseInterceptor);
      // Index 0 puts the UTM interceptor ahead of the client's other request interceptors.
      client.addRequestInterceptor(this.analyzerInterceptor, 0);
      // Callers get the wrapper, so one that needs the AbstractHttpClient itself must call
      // getRealHttpClient.
      HotelHttpClientWrapper clientWrapper = new HotelHttpClientWrapper(client);
      // Debug mode also rewrites URLs with DeveloperReplacer before each request.
      if (AppConfig.sDebuggable) {
         clientWrapper.addListener(new UriRewriteListener());
      }

      return clientWrapper;
   }

   @Override
   public HttpClient get() {
      // A caller that wants one client for many requests must keep the instance it got.
      return this.createClient();
   }
}
