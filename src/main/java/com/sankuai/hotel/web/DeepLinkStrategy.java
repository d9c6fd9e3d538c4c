/*
 * Turns two app-specific URL schemes into in-app screens. ihotel links for one host become an
 * Intent built from the whole URI, while imeituan links for another host open only a deal named by
 * a numeric did parameter. shouldHandle returns true only when an activity was started.
 */
package com.sankuai.hotel.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.hotel.global.IntentBuilder;

final public class DeepLinkStrategy implements UrlOverrideStrategy {
	
	private Context context;
	
	public DeepLinkStrategy(Context context){
		this.context = context;
	}

	@Override
	final public boolean shouldHandle(Uri uri) {
		boolean result = false;

		String scheme = uri.getScheme().toLowerCase();
		final String host = uri.getHost();

		if (scheme.equals("ihotel".toLowerCase()) && host.equals("hotel.travelsite.example")) {
			Intent intent = new IntentBuilder(uri).toIntent();
			this.context.startActivity(intent);
			result = true;
		}else if(scheme.equals("imeituan")&&host.equals("www.travelsite.example")){
			result = processMTDeals(uri);
		}

		return result;
	}
	
	private boolean processMTDeals(Uri uri){
		// Only a URI whose last path segment is exactly "deal" goes on to the did lookup.
		String did = uri.getLastPathSegment();
		if(!"deal".equals(did)){
			return false;
		}
		boolean result = false;
		final String PID = "did";
		String value = uri.getQueryParameter(PID);
		if (!TextUtils.isEmpty(value)) {
			long dealId;
			try {
				// Example: did=123 opens deal 123, while did=abc returns false and starts nothing.
				dealId = Long.valueOf(value);
			} catch (NumberFormatException e) {
				return false;
			}
			Intent intent = new IntentBuilder("deal").addIdParam(dealId).toIntent();
			this.context.startActivity(intent);
			result = true;
		}
		return result;
	}
}
