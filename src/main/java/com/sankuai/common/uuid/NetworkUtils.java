/*
 * Network helpers for the identifier code: classification of the active connection and two
 * blocking HTTP calls that return the response body as one string. Both calls build a fresh Apache
 * HttpClient through getHttpClient with connect and read timeouts, redirects off and the APN setup
 * applied. They request gzip and decompress when the response says so. Any failure or non-200
 * status yields null instead of an exception, so callers must handle null.
 */
package com.sankuai.common.uuid;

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
import org.apache.http.protocol.HTTP;

class NetworkUtils {

	/**
	 * Seconds; getHttpClient multiplies by 1000, so 40 becomes 40000 ms.
	 */
	private static final int CONNECT_TIMEOUT = 40;
	private static final int SOCKET_TIMEOUT = 40;

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;
	public static final int NETWORK_2G = 3;
	public static final int NETWORK_3G4G = 4;
	public static final int NETWORK_UNKNOWN = -1;

	/**
	 * Returns NETWORK_NONE when nothing is connected, otherwise maps by type name; a connected
	 * network that is neither wifi nor mobile keeps the initial -1, the same value as
	 * NETWORK_UNKNOWN.
	 */
	static int getNetworkType(Context context){
		int result = -1;
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			result = NETWORK_NONE;
		} else if (info.getTypeName().toLowerCase().equals("wifi")) {
			result = NETWORK_WIFI;
		} else if (info.getTypeName().toLowerCase().equals("mobile")) {
			TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int netType = mTelephonyManager.getNetworkType();
			// Only EDGE, GPRS and CDMA count as 2G and only NETWORK_TYPE_UNKNOWN as unknown; every
			// other radio type, listed or not, falls to the default and is reported as 3G/4G.
			switch (netType) {

			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				result =  NETWORK_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				result = NETWORK_UNKNOWN;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			default:
				result = NETWORK_3G4G;
				break;
			}
		}
		return result;
	}

	static String getStringByGet(Context context, String path){
		BufferedReader br = null;
		String json = null;
		try {
			HttpClient httpClient = getHttpClient(context, null);
			HttpGet httpGet = new HttpGet(path);
			// The body is unwrapped below only when the entity's Content-Encoding contains gzip,
			// so an uncompressed reply is read as is.
			httpGet.addHeader("Accept-Encoding", "gzip");
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine status = response.getStatusLine();           
			if (status != null && status.getStatusCode() == HttpStatus.SC_OK) { 

				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				Header contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
					inputStream = new GZIPInputStream(inputStream);
				}
				// Uses the platform default charset, and readLine drops line breaks, so a
				// multi-line body comes back joined, e.g. "a\nb" becomes "ab".
				br = new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer sb = new StringBuffer();
				String line = null;

				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();
				json = sb.toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the reader when an exception skipped the close above; on the normal path it
			// is already closed and a second close has no effect.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}        
		}
		return json;

	}

	/**
	 * Sends each map entry as a UTF-8 url-encoded form field; a null map throws inside the try and
	 * gives null. The response is read exactly as in getStringByGet.
	 */
	static String getStringByPost(Context context, String path, Map<String, String> map, String userAgent){
		BufferedReader br = null;
		String json = null;
		try {
			HttpClient httpClient = getHttpClient(context, userAgent);  
			HttpPost httpPost = new HttpPost(path); // 设置 HttpPost获取连接对象
			httpPost.addHeader("Accept-Encoding", "gzip"); // 设置 gzip压缩
			List<NameValuePair> lstNameValuePair = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				lstNameValuePair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}        
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(lstNameValuePair, HTTP.UTF_8);
			httpPost.setEntity(formEntity);        
			HttpResponse response = httpClient.execute(httpPost); // 执行请求
			StatusLine status = response.getStatusLine(); // 获取结果状态
			if (status != null && status.getStatusCode() == HttpStatus.SC_OK) { // 判断请求成功
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent(); // 获取响应内容
				Header contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
					inputStream = new GZIPInputStream(inputStream);
				}

				br = new BufferedReader(new InputStreamReader(inputStream)); // 响应内容缓存
				StringBuffer sb = new StringBuffer();
				String line = null;               

				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();
				json = sb.toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}        
		}
		return json;

	}


	/**
	 * Creates a new client and a single-connection manager on every call, so nothing is reused
	 * between requests. Redirects are not followed, so a 3xx reply fails the callers' 200 check
	 * and yields null. userAgent may be null, as the GET path passes.
	 */
	private static HttpClient getHttpClient(Context context, String userAgent) {  
		HttpParams httpParams = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT*1000); // 设置连接超时  
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT*1000); // 设置socket超时  
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);  
		HttpClientParams.setRedirecting(httpParams, false);  

		HttpProtocolParams.setUserAgent(httpParams, userAgent);   

		SchemeRegistry schReg = new SchemeRegistry();  
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  

		ClientConnectionManager connMgr = new SingleClientConnManager(httpParams, schReg);  
		HttpClient httpClient = new DefaultHttpClient(connMgr, httpParams); 

		// The cast holds because the client is built as a DefaultHttpClient just above.
		ApnSetUtils.setAPN(context, (DefaultHttpClient)httpClient);

		return httpClient;  
	} 
}
