/*
 * Fills in tracking and identity query parameters on a URL before the web view loads it, and
 * leaves alone any parameter the URL already carries with a non-empty value. Most values are read
 * from static fields of AppConfig; the city id is looked up in the injected CityStore, and only
 * when the URL lacks one.
 */
package com.sankuai.hotel.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.AppConfig;

import roboguice.RoboGuice;

public class AnalyzeInterceptor implements WebRequestInterceptor {
    
    /**
     * Used only to reach the RoboGuice injector for CityStore; BaseWebActivity passes the
     * application context.
     */
    private Context context;
    
    public AnalyzeInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public String process(String url) {
        Uri uri = Uri.parse(url);
        return appendAnalyzeParams(uri);
    }
    
    private String appendAnalyzeParams(Uri uri) {
        Uri.Builder builder = uri.buildUpon();

        // Each check treats a missing value and an empty value alike: for "?utm_source=" a second
        // utm_source pair is appended after the empty one. For "?utm_medium=ios" only that key is
        // kept as it is, and every other key is added.
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            builder.appendQueryParameter("utm_source", AppConfig.sChannel);
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            builder.appendQueryParameter("utm_medium", "android");
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
            builder.appendQueryParameter("utm_term", String.valueOf(AppConfig.sVersionCode));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
            builder.appendQueryParameter("utm_content", AppConfig.sDeviceId);
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
            builder.appendQueryParameter("utm_campaign", "AhotelBhotel");
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
            builder.appendQueryParameter("uuid", AppConfig.sUuid);
        }
        // If there is no store or no current city, ci is simply left off rather than sent empty.
        if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
            CityStore cityStore = RoboGuice.getInjector(context).getInstance(CityStore.class);
            if (cityStore != null && cityStore.getCity() != null) {
                String cityId = String.valueOf(cityStore.getCity().getId());
                builder.appendQueryParameter("ci", cityId);
            }
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("deviceid"))) {
            builder.appendQueryParameter("deviceid", AppConfig.sDeviceId);
        }
        return builder.build().toString();
    }

}
