/*
 * An HTTP GET task whose URL carries the params as its query string.
 */
package com.sankuai.common.net;

import java.net.URI;

import oauth.signpost.OAuth;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class Get<T> extends NetAsyncTask<T> {
	
	public Get() {
		super();
	}

	public Get(String url, String[] params) {
		super(url, params);
	}

	public Get(String url) {
		super(url);
	}

	@Override
	protected HttpUriRequest getRequest() throws Exception {
		final String newUri = getFullUrl();
		return newHttpUriRequest(new URI(newUri));
	}
	
	protected String getFullUrl() {
		String newUri = mUrl;
		// A null or empty params array leaves mUrl unchanged; otherwise OAuth.addQueryParameters
		// appends them.
		if (mParams != null && mParams.length > 0) {
			newUri = OAuth.addQueryParameters(newUri, mParams);
		}
		return newUri;
	}

	private HttpUriRequest newHttpUriRequest(URI uri) {
		HttpUriRequest request = new HttpGet(uri);

		// Every GET asks for a UTF-8 charset and a gzip-encoded response.
		request.addHeader("Accept-Charset", "utf-8");
		request.addHeader("Accept-Encoding", "gzip");
		return request;
	}

}
