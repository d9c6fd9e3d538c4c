/*
 * Forwards WebView page and navigation callbacks to a BaseWebActivity, writing the current URL
 * into its savedUrl field on both page start and page finish and showing its progress bar when
 * loading begins.
 */
package com.sankuai.hotel.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ActivityWebViewClient extends WebViewClient {

	private BaseWebActivity activity;

	public ActivityWebViewClient(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A null activity leaves the base WebViewClient behaviour in place.
		if (activity != null) {
			activity.savedUrl = url;
			activity.onPageFinished(view, url);
		}
	}

	@Override
	final public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (activity != null) {
			activity.savedUrl = url;
			if (activity.mProgressBar != null) {
				activity.mProgressBar.setVisibility(View.VISIBLE);
			}
			activity.onPageStarted(view, url);
		}
	}

	// Certificate errors are not accepted
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	final public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The superclass result is only a default; when an activity is attached, its decision
		// replaces it entirely.
		boolean result = super.shouldOverrideUrlLoading(view, url);
		if (activity != null) {
			result = activity.shouldOverrideUrlLoading(view, url);
		}
		return result;
	}

}
