/*
 * Clears the session when a user logs out. The user center is logged out if it is logged in.
 * WebView cookies and the HTTP client's cookie store are then cleared, and session cookies are
 * removed last. A null context makes the call do nothing.
 */
package com.sankuai.hotel.login;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meituan.android.common.analyse.mtanalyse.network.AnalyseHttpClient;
import com.sankuai.meituan.model.account.UserCenter;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;

import roboguice.RoboGuice;

public final class SessionUtils {

    public static void logout2(Context context) {
        if (context != null) {
            UserCenter userCenter = RoboGuice.getInjector(context).getInstance(UserCenter.class);
            // Not again once logged out: the login screen calls this when told of a log-out, and
            // a second log-out would tell it again, without end.
            if (userCenter.isLogin()) {
                userCenter.logout();
            }
            // CookieSyncManager.createInstance is called before CookieManager.getInstance, which
            // older Android releases require. removeAllCookie then drops every WebView cookie.
            CookieSyncManager.createInstance(context.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            // The injected client may be an AnalyseHttpClient wrapping the real client, so it is
            // unwrapped to reach the cookie store that requests use. Any client that is not an
            // AbstractHttpClient, wrapped or not, leaves abstractHttpClient null and skips
            // clearing.
            HttpClient httpClient = RoboGuice.getInjector(context).getInstance(HttpClient.class);
            AbstractHttpClient abstractHttpClient = null;
            if (httpClient instanceof AnalyseHttpClient) {
                HttpClient realClient = ((AnalyseHttpClient) httpClient).getRealClient();
                if (realClient instanceof AbstractHttpClient) {
                    abstractHttpClient = (AbstractHttpClient) realClient;
                }
            } else if (httpClient instanceof AbstractHttpClient) {
                abstractHttpClient = (AbstractHttpClient) httpClient;
            }
            // A client without a cookie store is skipped.
            if (abstractHttpClient != null && abstractHttpClient.getCookieStore() != null) {
                abstractHttpClient.getCookieStore().clear();
            }
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeSessionCookie();
        }
    }
}
