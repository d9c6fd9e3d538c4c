/*
 * Fills in tracking and device query parameters that a URL lacks, taking values from
 * AppEnvironment's static fields and the current city in CityStore. Each parameter is checked on
 * the original URI and appended only when it is absent or empty, so values the caller supplied are
 * never overwritten. CityStore is fetched through RoboGuice with the stored context only when ci
 * is missing, and ci is skipped when there is no store or no city.
 */
package com.sankuai.hotel.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.AppEnvironment;

import roboguice.RoboGuice;

final public class UtmParamInterceptor implements UrlInterceptor {

	private Context context;

	public UtmParamInterceptor(Context context) {
		this.context = context;
	}

	@Override
	final public String process(String url) {
		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();
		if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
			builder.appendQueryParameter("utm_source", AppEnvironment.channel);
		}
		if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
			builder.appendQueryParameter("utm_medium", "android");
		}
		if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
			// versionCode is turned into text, so a code of 42 gives utm_term=42.
			builder.appendQueryParameter("utm_term", String.valueOf(AppEnvironment.versionCode));
		}
		if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
			// The device id is sent twice, as utm_content here and as deviceid below.
			builder.appendQueryParameter("utm_content", AppEnvironment.deviceId);
		}

		if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
			builder.appendQueryParameter("utm_campaign", "AhotelBhotel");
		}
		if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
			builder.appendQueryParameter("uuid", AppEnvironment.uuid);
		}
		if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
			CityStore cityStore = RoboGuice.getInjector(context).getInstance(CityStore.class);
			if ((cityStore != null) && (null != cityStore.getCity())) {
				builder.appendQueryParameter("ci", String.valueOf(cityStore.getCity().getId()));
			}
		}
		if (TextUtils.isEmpty(uri.getQueryParameter("deviceid"))) {
			builder.appendQueryParameter("deviceid", AppEnvironment.deviceId);
		}
		return builder.build().toString();
	}
}
