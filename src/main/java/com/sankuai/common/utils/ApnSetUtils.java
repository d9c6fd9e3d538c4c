/*
 * Keeps an Apache HttpClient's default proxy route in step with the proxy host and port Android
 * reports for the active network.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public class ApnSetUtils {

    /**
     * Puts the proxy of the current access point on the client, or takes it off when there is
     * none.
     */
    public static void setAPN(Context context, HttpClient httpClient) {
        String host = Proxy.getDefaultHost();
        // Removing the parameter matters when the same client is passed again: a proxy set on an
        // earlier call would otherwise outlive a switch to a network without one.
        if (host == null) {
            httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        } else {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(host, Proxy.getDefaultPort(), HttpHost.DEFAULT_SCHEME_NAME));
        }
    }
}
