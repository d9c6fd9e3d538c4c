/*
 * Builds a new Apache HttpClient with fixed timeouts, HTTP and HTTPS schemes, a pooled thread-safe
 * connection manager, and the injected retry handler and interceptors. Every get() call builds a
 * fresh client, so whether clients are shared depends on how the provider is bound. The injected
 * fields must be filled before createClient runs, because the retry handler and interceptors are
 * installed exactly as they are found.
 */
package com.sankuai.common.net;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sankuai.common.net.interceptor.LoggingHttpInterceptor;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import unnamed.GzipInterceptor;
import unnamed.KeepAliveDurationStrategy;
import unnamed.RetryHandler;

/**
 * 提供共享的HttpClient
 */
public class HttpClientProvider implements Provider<HttpClient>
{
    @Inject
    protected Application        context;
    @Inject
    protected RetryHandler       retry;
    @Inject
    protected LoggingHttpInterceptor log;
    @Inject
    protected GzipInterceptor    gzip;
    @Inject
    protected PackageInfo        info;

    @SuppressWarnings("deprecation")
    private static SSLSocketFactory createLegacySocketFactory()
    {
        return SSLSocketFactory.getSocketFactory();
    }

    public final AbstractHttpClient createClient()
    {
        final HttpParams params = new BasicHttpParams();
        // With stale checking off, a pooled connection is reused without a probe first. A
        // connection the server has already closed then shows up as an I/O error on the request,
        // and the retry handler judges that error.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // Both timeouts are 60000 ms, that is 60 seconds: one for connecting and one for waiting
        // between reads.
        HttpConnectionParams.setConnectionTimeout(params, 60000);
        HttpConnectionParams.setSoTimeout(params, 60000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        final SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // FROYO is API level 8. From that level on, the platform socket factory is used with a 60
        // s handshake timeout and an SSL session cache, so sessions can be resumed. Without a
        // context the cache is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            SSLSessionCache sslSessionCache = context == null ? null : new SSLSessionCache(context);
            registry.register(new Scheme("https", SSLCertificateSocketFactory.getHttpSocketFactory(60000, sslSessionCache), 443));
        }
        else
        {
            // Older platforms use Apache's default SSL factory instead, and https is registered
            // only when that factory is returned.
            SSLSocketFactory sslSocketFactory = createLegacySocketFactory();
            if (sslSocketFactory != null)
            {
                registry.register(new Scheme("https", sslSocketFactory, 443));
            }
        }

        // The thread-safe manager pools connections, so one client can serve several tasks at
        // once.
        final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
        final AbstractHttpClient client = new DefaultHttpClient(manager, params);
        // 空闲连接保持120秒
        client.setKeepAliveStrategy(new KeepAliveDurationStrategy(this));
        client.setHttpRequestRetryHandler(retry);
        // Request interceptors run in the order they are added, log then gzip. Response
        // interceptors run gzip then log, so the logger sees a response gzip has already handled.
        client.addRequestInterceptor(log);
        client.addRequestInterceptor(gzip);
        client.addResponseInterceptor(gzip);
        client.addResponseInterceptor(log);
        return client;
    }

    @Override
    public HttpClient get()
    {
        return createClient();
    }
}
