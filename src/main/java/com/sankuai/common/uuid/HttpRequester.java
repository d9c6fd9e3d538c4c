/*
 * Sends a form POST over HTTP or HTTPS and returns the body of a 200 response as a string, or null
 * on any other status or on any error. One static call builds a fresh single-connection client,
 * applies ApnSetUtils to it, URL-encodes the map as UTF-8 form fields, executes the request and
 * reads the reply, gunzipping it when the server reports gzip encoding. No state is kept between
 * calls, and every exception is caught and printed rather than thrown.
 */
package com.sankuai.common.uuid;

import android.content.Context;

import com.sankuai.common.utils.ApnSetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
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

final class HttpRequester {
    
    /**
     * Callers must treat null as failure: it is returned for a missing status line, any status
     * other than 200, or any caught exception, and formData must be non-null because its entries
     * are read before the request is sent.
     */
    static String postRequest(Context context, String requestUrl, Map<String, String> formData, String userAgent) {
        BufferedReader rd = null;
        DefaultHttpClient httpclient = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 40 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 40 * 1000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
            // With redirects off, a 301 or 302 reply is not followed; it falls through the 200
            // check and the method returns null.
            HttpClientParams.setRedirecting(httpParams, false);
            HttpProtocolParams.setUserAgent(httpParams, userAgent);
            SchemeRegistry sr = new SchemeRegistry();
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // SingleClientConnManager holds one connection, which is enough because each call
            // builds its own client and sends a single request.
            ClientConnectionManager ccm = new SingleClientConnManager(httpParams, sr);
            httpclient = new DefaultHttpClient(ccm, httpParams);
            // ApnSetUtils runs after the client exists and before execute, so whatever it sets on
            // the client applies to this request.
            ApnSetUtils.setAPN(context, httpclient);
            HttpPost post = new HttpPost(requestUrl);
            post.addHeader("Accept-Encoding", "gzip");
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            Iterator<Map.Entry<String, String>> iterator = formData.entrySet().iterator();
            while(iterator.hasNext())
            {
                Map.Entry<String, String> entry = iterator.next();
                Object obj = entry.getKey();
                Object obj1 = entry.getValue();
                // Each map entry becomes one form field; for example {"a":"1","b":"x y"} is sent
                // as a=1&b=x+y with UTF-8 encoding.
                params.add(new BasicNameValuePair(((String)(obj)), ((String) (obj1))));
            }
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = httpclient.execute(post);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine != null)  {
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();
                    Header header = entity.getContentEncoding();
                    // Gzip is unwrapped only when the response declares a Content-Encoding
                    // containing "gzip"; otherwise the raw stream is read as is.
                    if (header != null && header.getValue().contains("gzip")) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                    // InputStreamReader here uses the platform default charset, not the charset
                    // from the response headers.
                    rd = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer bufResult = new StringBuffer();
                    String tempLine;
                    // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                    while ((tempLine = rd.readLine()) != null) {
                        bufResult.append(tempLine);
                    }
                    rd.close();
                    return bufResult.toString();
                }
            }
        } catch (ClientProtocolException cpe) {
            cpe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
        // Reached for every outcome except a 200 with a readable body.
        return null;
    }
    
}
