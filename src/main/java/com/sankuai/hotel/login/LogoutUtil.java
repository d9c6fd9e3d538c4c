/*
 * Logs the user out by calling UserCenter.logout and then removing cookies from both the WebView
 * cookie manager and the injected HTTP client. A null context does nothing at all.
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

public class LogoutUtil {
	
	public static void Logout(Context mContext){
		if (mContext != null) {
			// 内部退出调用方法
			UserCenter UserCenterful = RoboGuice.getInjector(mContext)
					.getInstance(UserCenter.class);
			UserCenterful.logout();
			clearUserInfo(mContext);
			clearShareInfo(mContext);
		}
	}
	
	/**
	 * Removes session cookies; it runs after clearUserInfo has already called removeAllCookie.
	 */
	private static void clearShareInfo(Context mContext) {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }
    
    /**
     * A CookieSyncManager instance is created before CookieManager is used.
     */
    private static void clearUserInfo(Context mContext) {
        CookieSyncManager.createInstance(mContext.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // The injected client may be an AnalyseHttpClient wrapper. It is unwrapped through
        // getRealClient so the real AbstractHttpClient's cookie store can be cleared; clients of
        // any other type keep their cookies.
        HttpClient httpClient = RoboGuice.getInjector(mContext).getInstance(HttpClient.class);
        AbstractHttpClient abstractHttpClient = null;
        if (httpClient instanceof AnalyseHttpClient) {
            httpClient = ((AnalyseHttpClient) httpClient).getRealClient();
            if (httpClient instanceof AbstractHttpClient) {
                abstractHttpClient = (AbstractHttpClient) httpClient;
            }
        } else if (httpClient instanceof AbstractHttpClient) {
            abstractHttpClient = (AbstractHttpClient) httpClient;
        }
        if (abstractHttpClient != null && abstractHttpClient.getCookieStore() != null) {
            abstractHttpClient.getCookieStore().clear();
        }
    }

}
