/*
 * An HTTP DELETE task whose parameters are sent as a query string.
 */
package com.sankuai.common.net;

import java.net.URI;

import oauth.signpost.OAuth;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpUriRequest;

public class Delete<T> extends NetAsyncTask<T> {

	public Delete() {
		super();
	}

	public Delete(String url) {
		super(url);
	}

	public Delete(String url, String[] params) {
		super(url, params);
	}

	@Override
	protected HttpUriRequest getRequest() throws Exception {
		final String newUri = getFullUrl();
		return newHttpUriRequest(new URI(newUri));
	}

	protected String getFullUrl() {
		String newUri = mUrl;
		// OAuth.addQueryParameters takes the params as alternating names and values, and a null or
		// empty array leaves mUrl unchanged.
		if (mParams != null && mParams.length > 0) {
			newUri = OAuth.addQueryParameters(newUri, mParams);
		}
		return newUri;
	}

	private HttpUriRequest newHttpUriRequest(URI uri) {
		HttpUriRequest request = new HttpDelete(uri);

		// Asks for a UTF-8 charset and a gzip-encoded response.
		request.addHeader("Accept-Charset", "utf-8");
		request.addHeader("Accept-Encoding", "gzip");
		return request;
	}

}
