/*
 * Hands every WebView download to whichever app handles an ACTION_VIEW intent for the download
 * URL, started through the owning activity; the user agent, disposition, MIME type and length are
 * ignored.
 */
package com.sankuai.hotel.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class ExternalDownloadListener implements DownloadListener {

	final BaseWebActivity activity;

	ExternalDownloadListener(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
