/*
 * Copies the device's default proxy onto an Apache HttpClient.
 */
package com.sankuai.hotel.common.utils;

import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public class ProxyUtils {

	//如果手机上设置了代理，则也设置到httpClient上去。
	public static void setProxy(HttpClient httpClient) {
		final String proxyHost = Proxy.getDefaultHost();
		// A null host means no proxy is set, and removing the parameter stops a reused client from
		// keeping an earlier proxy; otherwise the default port and the http scheme are used.
		if (proxyHost == null) {
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		} else {
			@SuppressWarnings("deprecation")
			final HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort(), HttpHost.DEFAULT_SCHEME_NAME);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

}
