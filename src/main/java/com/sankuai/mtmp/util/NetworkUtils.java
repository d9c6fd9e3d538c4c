/*
 * Classifies the device's active connection and performs blocking HTTP GET and form POST requests
 * that return the response body as a String. getNetworkType reads ConnectivityManager and, for
 * mobile links, TelephonyManager's radio type, and maps them to the NETWORK_* codes. Both request
 * methods build a fresh client through getHttpClient and ask for gzip. They unwrap a gzip body
 * when the response declares it, and return null for any non-200 status or any exception. Each
 * call gets its own single-connection client, so no connection state is shared between requests.
 */
package com.sankuai.mtmp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sankuai.common.utils.ApnSetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * <p/>
 * 网络访问工具类.
 */
public class NetworkUtils
{

    /**
     * Both limits are in seconds and are multiplied by 1000 in getHttpClient, giving 40000 ms
     * each.
     */
    private static final int CONNECT_TIMEOUT = 40; // 链接超时间间隔,单位秒
    private static final int SOCKET_TIMEOUT = 40; // SOCKET读取数据超时时间间隔,单位秒


    /**
     * Return codes of getNetworkType. -1 covers both a connected network whose type name matches
     * nothing and an unknown radio type on a mobile link.
     */
    public static final int NETWORK_UNKNOWN = -1; // 未知
    public static final int NETWORK_NONE = 0; // 无网络
    public static final int NETWORK_WIFI = 1; // WIFI网络
    public static final int NETWORK_MOBILE = 2; // 无线网络
    public static final int NETWORK_2G = 3; // 2G网络
    public static final int NETWORK_3G4G = 4; // 3G/4G网络

    /**
     * 获取当前网络类型.
     *
     * @param context the context
     * @return 未知：-1<br/>
     * 无网络状态：0<br/>
     * WIFI网络状态：1<br/>
     * 2G网络：3<br/>
     * 3G/4G网络：4<br/>
     */
    public static int getNetworkType(final Context context)
    {
        // Stays UNKNOWN for connected networks whose type name is neither wifi nor mobile.
        int nNetworkType = NETWORK_UNKNOWN;

        final ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo info = mConnectivity.getActiveNetworkInfo();

        // A null active network, or one that is not yet connected, counts as no network (0).
        if (info != null && info.isConnected())
        {
            // Type names are lower-cased with Locale.US so the comparison does not depend on the
            // device's language settings.
            if (info.getTypeName().toLowerCase(Locale.US).equals("wifi"))
            {
                nNetworkType = NETWORK_WIFI;
            }
            else if (info.getTypeName().toLowerCase(Locale.US).equals("mobile"))
            {
                final TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                int nType = mTelephonyManager.getNetworkType();
                // GPRS, CDMA and EDGE map to 2G (3), and NETWORK_TYPE_UNKNOWN maps to -1. Every
                // other radio type, such as UMTS or LTE, falls to the default and becomes 3G/4G
                // (4).
                switch (nType)
                {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        nNetworkType = NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        nNetworkType = NETWORK_UNKNOWN;
                        break;
                    default:
                        nNetworkType = NETWORK_3G4G;
                        break;
                }
            }
        }
        else
        {
            nNetworkType = NETWORK_NONE;
        }

        return nNetworkType;
    }

    /**
     * Performs a GET with no caller-supplied User-Agent and returns the body as text, or null on
     * any failure. It blocks for up to the 40-second timeouts, so it belongs off the UI thread.
     */
    public static String getStringByGet(final Context context, final String url)
    {
        String result = null;
        BufferedReader reader = null;
        try
        {
            final HttpClient client = getHttpClient(context, null);
            final HttpGet request = new HttpGet(url);
            // 设置压缩
            request.addHeader("Accept-Encoding", "gzip");
            final HttpResponse response = client.execute(request);
            final StatusLine status = response.getStatusLine();
            // Only status 200 yields a body; any other code, including other 2xx codes, leaves
            // result null.
            if (status != null && status.getStatusCode() == HttpStatus.SC_OK)
            {
                final HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // 解压缩
                final Header header = entity.getContentEncoding();
                // Only an encoding containing gzip is unwrapped; any other encoding is read as-is.
                if (header != null && header.getValue().contains("gzip"))
                {
                    is = new GZIPInputStream(is);
                }
                reader = new BufferedReader(new InputStreamReader(is));
                final StringBuffer sb = new StringBuffer();
                String read;
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                while ((read = reader.readLine()) != null)
                {
                    sb.append(read);
                }
                // The reader is closed here and again in finally; closing a BufferedReader a
                // second time has no effect.
                reader.close();
                result = sb.toString();
            }
        }
        catch (final ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
        catch (final Exception e)
        {
            // Also catches runtime failures, such as a malformed URL rejected by the HttpGet
            // constructor, so callers only ever see null.
            e.printStackTrace();
        }
        finally
        {
            // Covers reads that fail partway, such as a truncated gzip stream, where the close
            // inside the try was never reached.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (final IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Sends paramMap as a UTF-8 URL-encoded form body with the given User-Agent and reads the
     * reply exactly as getStringByGet does. A null paramMap throws inside the try, which yields
     * null.
     */
    public static String getStringByPost(final Context context, final String url,
            final Map<String, String> paramMap, final String userAgent)
    {
        String result = null;
        BufferedReader reader = null;
        try
        {
            final HttpClient client = getHttpClient(context, userAgent);
            final HttpPost request = new HttpPost(url);
            // 设置压缩
            request.addHeader("Accept-Encoding", "gzip");
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Each map entry becomes one form field, in the map's iteration order. For example,
            // {a=1, b=x y} is sent as a=1&b=x+y.
            for (final Map.Entry<String, String> entry : paramMap.entrySet())
            {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            // UTF-8 is set explicitly so that non-ASCII values are percent-encoded from UTF-8
            // bytes rather than the library's default charset.
            final HttpEntity postData = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(postData);

            final HttpResponse response = client.execute(request);
            final StatusLine status = response.getStatusLine();
            // The same 200-only rule as the GET path applies here.
            if (status != null && status.getStatusCode() == HttpStatus.SC_OK)
            {
                final HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // 解压缩
                final Header header = entity.getContentEncoding();
                if (header != null && header.getValue().contains("gzip"))
                {
                    is = new GZIPInputStream(is);
                }
                reader = new BufferedReader(new InputStreamReader(is));
                final StringBuffer sb = new StringBuffer();
                String read;
                while ((read = reader.readLine()) != null)
                {
                    sb.append(read);
                }
                reader.close();
                result = sb.toString();
            }
        }
        catch (final ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (final IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取HttpClient.
     *
     * @param userAgent the user agent
     * @param context   the context
     * @return the http client
     */
    private static HttpClient getHttpClient(final Context context, final String userAgent)
    {
        // Build Http transport parameter.
        final HttpParams httpParameters = new BasicHttpParams();
        // Seconds are converted to milliseconds: 40 * 1000 = 40000 ms for establishing the
        // connection and for each wait on socket data.
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT * 1000);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
        HttpProtocolParams.setUserAgent(httpParameters, userAgent);

        // Build connection manager.
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        // URLs without an explicit port use 80 for http and 443 for https. Schemes other than
        // these two are not registered with the client.
        schemeRegistry
                .register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
                443));
        // SingleClientConnManager manages one connection, which matches the single request that
        // each caller makes per client.
        final SingleClientConnManager scc = new SingleClientConnManager(httpParameters,
                schemeRegistry);

        // Build client.
        final DefaultHttpClient httpClient = new DefaultHttpClient(scc, httpParameters);
        
        
        // Set Proxy
        ApnSetUtils.setAPN(context, httpClient);

        return httpClient;
    }

}
