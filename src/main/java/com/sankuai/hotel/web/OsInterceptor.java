/*
 * Marks a request as coming from the Android app by adding f=android and appname=hotel. Each is
 * added only when the URL lacks a non-empty value for it.
 */
package com.sankuai.hotel.web;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 添加app确认信息，以确定采用了Android客户端
 *
 */
public class OsInterceptor implements WebRequestInterceptor {

    @Override
    public String process(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        String origin = uri.getQueryParameter("f");
        String appname = uri.getQueryParameter("appname");
        // An existing value such as f=ios is kept as it is.
        if (TextUtils.isEmpty(origin)) {
            builder.appendQueryParameter("f", "android");
        }
        if (TextUtils.isEmpty(appname)) {
            builder.appendQueryParameter("appname", "hotel");
        }
        return builder.build().toString();
    }

}
