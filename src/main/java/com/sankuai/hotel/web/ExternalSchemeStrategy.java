/*
 * Sends tel, geo and mailto links out of the WebView as ACTION_VIEW intents for other apps,
 * returning true to mark the URL as handled.
 */
package com.sankuai.hotel.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ExternalSchemeStrategy implements UrlOverrideStrategy {

	private final List<String> schemes;

	private Context context;

	public ExternalSchemeStrategy(Context context) {
		this.context = context;
		this.schemes = new ArrayList<String>(Arrays.asList("tel", "geo", "mailto"));
	}

	@Override
	final public boolean shouldHandle(Uri uri) {
		boolean result = false;

		// The scheme is lowercased before lookup, so TEL matches too; a null URI or empty scheme
		// is left unhandled.
		if ((uri != null) && !TextUtils.isEmpty(uri.getScheme()) && schemes.contains(uri.getScheme().toLowerCase())) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			result = true;
		}

		return result;
	}

}
