/*
 * Process-wide HTTP client that sends POST requests on a cached thread pool through one shared
 * DefaultHttpClient and HttpContext. The constructor sets pool and socket parameters, chooses a
 * proxy from the active APN or the system proxy, and installs the request and response
 * interceptors and a retry handler. post wraps an entity in an HttpPost, and sendRequest adds the
 * content type and submits an HttpRequestRunnable, which reports to the AsyncResponseHandler. Each
 * submitted Future is recorded under the caller's Context and request code.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * The AsyncHttpClient can be used to make asynchronous HTTP requests with an
 * HttpMethod instance, by processing them on background threads, and executing
 * them with an HttpClient instance.
 * 
 * Results are delivered to an AsyncResponseHandler; when the handler was
 * created on a thread with a Looper, its callbacks run on that thread.
 */
public class AsyncHttpClient {
	/**
	 * Milliseconds. The same value serves as the connection-pool wait, the socket read timeout and
	 * the connect timeout below.
	 */
	private static int timeout = 60000;
	private static int maxConnectionsPerRoute = 10;
	/**
	 * Caps the pool size. With maxConnectionsPerRoute also 10, a single host can use the whole
	 * pool.
	 */
	private int MAX_TOTAL_CONNECTIONS = 10;
	/**
	 * Set lazily by getInstance and never reset, so the first caller's Context decides the proxy
	 * for the whole process.
	 */
	private static AsyncHttpClient instance = null;
	final Map<String, String> clientHeaders;
	private final DefaultHttpClient httpClient;
	/**
	 * A SyncBasicHttpContext so that the threads running parallel requests can share it.
	 * Attributes stored by one request are seen by later ones.
	 */
	private final HttpContext httpContext;

	private ThreadPoolExecutor threadPool;
	/**
	 * The outer WeakHashMap keys on Context, so an entry can vanish once its Context is no longer
	 * strongly held. The inner map goes from request code to a weak reference to the submitted
	 * Future.
	 */
	private final Map<Context, Map<Integer, WeakReference<Future<?>>>> requestHandles;

	private AsyncHttpClient(Context context) {

		BasicHttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParams, timeout);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(httpParams, MAX_TOTAL_CONNECTIONS);

		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		HttpProtocolParams.setUserAgent(httpParams,
				String.format("android-async-http/%s (http://loopj.com/android-async-http)", "1.4.1"));

		ThreadSafeClientConnManager cm;

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		// 非WiFi等网络下，根据APN设置运营商WAP代理
		if (!CommonUtils.isMultiNetworkConnected(context) && !CommonUtils.isWifiConnected(context)) {
			// Reached only when neither several networks nor WiFi is connected.
			ConnectivityManager cm2 = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm2.getActiveNetworkInfo();
			String apn = null;
			if (ni != null) {
				apn = ApnUtil.getApn(ni.getExtraInfo());
			}

			// TextUtils.isEmpty also covers the null apn left when there is no active network.
			if (!TextUtils.isEmpty(apn)) {
				apn = apn.toLowerCase();
				// Matching uses the lowercased name. Any other APN sets no proxy here.
				if (apn.equals("cmwap") || apn.equals("uniwap") || apn.equals("3gwap")) {
					HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
					httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else if (apn.equals("ctwap:cdma")) {
					HttpHost proxy = new HttpHost("10.0.0.200", 80, "http");
					httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}
		}
		// 设置了系统代理时经系统代理访问
		String systemProxy = android.net.Proxy.getDefaultHost();
		// This runs after the APN branch, so a system proxy replaces any APN proxy chosen above.
		if (systemProxy != null) {
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(systemProxy, android.net.Proxy.getDefaultPort(), "http"));
		}
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		httpClient = new DefaultHttpClient(cm, httpParams);
		// Both interceptors receive this client instance.
		httpClient.addRequestInterceptor(new RequestInterceptor(this));
		httpClient.addResponseInterceptor(new ResponseInterceptor(this));
		httpClient.setHttpRequestRetryHandler(new RetryHandler(1));

		// Executors.newCachedThreadPool returns a ThreadPoolExecutor, so the cast holds. Threads
		// are created on demand with no upper bound.
		threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		requestHandles = new WeakHashMap<Context, Map<Integer, WeakReference<Future<?>>>>();
		clientHeaders = new HashMap<String, String>();
	}

	/**
	 * 获取客户端；instance 未被赋值时会新建一个实例
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized AsyncHttpClient getInstance(Context context) {
		// Synchronized so that concurrent first calls build a single instance. Later calls ignore
		// their context argument.
		return instance == null ? (instance = new AsyncHttpClient(context)) : instance;
	}

	/**
	 * 将请求参数转换为请求实体
	 * 
	 * @param params
	 * @return
	 */

	private HttpEntity getEntity(RequestParams params) {
		// Null params give a null entity, which attachEntity then leaves off the request.
		HttpEntity entity = null;

		if (params != null) {
			entity = params.toHttpEntity();
		}

		return entity;
	}

	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase requestBase,
			HttpEntity entity) {
		if (entity != null) {

			requestBase.setEntity(entity);

		}

		return requestBase;
	}

	private void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, AsyncResponseHandler responseHandler, Context context, int requestCode) {
		if (contentType != null) {

			uriRequest.addHeader("Content-Type", contentType);

		}

		// The request is submitted before any bookkeeping and starts whether or not a Context is
		// given. Without a Context the Future is not recorded.
		Future<?> request = threadPool.submit(new HttpRequestRunnable(client, httpContext, uriRequest,
				responseHandler, requestCode));
		if (context != null) {
			// Add request to request map
			Map<Integer, WeakReference<Future<?>>> requestMap = requestHandles.get(context);
			if (requestMap == null) {
				requestMap = new WeakHashMap<Integer, WeakReference<Future<?>>>();
				requestHandles.put(context, requestMap);
			}

			// Reusing a request code under the same Context replaces the earlier Future in this
			// map.
			requestMap.put(requestCode, new WeakReference<Future<?>>(request));

		}
	}

	public void postEntity(Context context, String url, RequestParams params,
			AsyncResponseHandler responseHandler) {
		// params must not be null here, because getBufferSize is called on it. Its value becomes
		// the request code. No Content-Type header is added, since contentType is null.
		post(context, url, getEntity(params), null, responseHandler, params.getBufferSize());
	}

	public void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncResponseHandler responseHandler, int requestCode) {
		sendRequest(httpClient, httpContext, attachEntity(new HttpPost(url), entity), contentType,
				responseHandler, context, requestCode);
	}
}
