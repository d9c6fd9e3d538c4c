/*
 * Adds f=android and appname=hotel to a URL when either query parameter is missing or empty,
 * keeping values already present; for example, a URL carrying f=ios gains only appname=hotel.
 */
package com.sankuai.hotel.web;

import android.net.Uri;
import android.text.TextUtils;

final public class DefaultParamsInterceptor implements UrlInterceptor {

	@Override
	public String process(String url) {
		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();
		String fParam = uri.getQueryParameter("f");
		String appParam = uri.getQueryParameter("appname");
		if (TextUtils.isEmpty(fParam)) {
			builder.appendQueryParameter("f", "android");
		}
		if (TextUtils.isEmpty(appParam)) {
			builder.appendQueryParameter("appname", "hotel");
		}
		return builder.build().toString();
	}

}
