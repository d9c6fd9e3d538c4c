/*
 * Builds an HttpPost whose URL comes from the base URL, path segments and map. The body comes from
 * a string array given at construction. A one-element array is sent as a raw UTF-8 body, and
 * longer arrays are read as alternating keys and values for a form body.
 */
package com.sankuai.meituan.model.dataset;

import android.net.Uri;

import com.sankuai.meituan.model.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

import roboguice.util.Ln;

public class BasicPostRequest extends Request {
	protected String url;
	protected String[] mEntity;

	public BasicPostRequest(String url, String[] entity) {
		this.url = url;
		// A null array is replaced by an empty one, so getParamsEntity never sees null.
		this.mEntity = (entity == null) ? new String[0] : entity;
	}

	@Override
	protected HttpUriRequest genHttpUriRequest() {
		HttpEntityEnclosingRequestBase req = new HttpPost(genFullUrl());
		// If building the body fails, the error is only logged and the POST is still returned,
		// without a body.
		try {
			req.setEntity(getParamsEntity(mEntity));
		} catch (Exception e) {
			Ln.e(e);
		}
		return req;
	}

	/**
	 * Example: ["a","1","b","2"] gives the form a=1&b=2. With an odd count the last key is
	 * dropped, so ["a","1","b"] gives a=1. An empty array gives an empty form body.
	 */
	protected HttpEntity getParamsEntity(String[] key_values)
		throws UnsupportedEncodingException {
		HttpEntity entity = null;

		if (key_values.length == 1) {
			entity = new StringEntity(key_values[0], "UTF-8");
		} else {
			List<BasicNameValuePair> valuePairs = new ArrayList<>(
				key_values.length + 1);
			for (int i = 0; i < key_values.length - 1; i++) {
				BasicNameValuePair pair = null;
				// The pre-increment moves i onto the value, and the loop's own i++ then lands on
				// the next key.
				pair = new BasicNameValuePair(key_values[i],
					key_values[++i]);
				valuePairs.add(pair);
			}
			entity = new UrlEncodedFormEntity(valuePairs, "UTF-8");
		}

		return entity;
	}

	/**
	 * Builds the URL the same way as BasicGetRequest.genFullUrl, then rewrites the encoded query.
	 */
	protected String genFullUrl() {
		final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
		if (!CollectionUtils.isEmpty(path))
			for (Object obj : path)
				uriBuilder.appendEncodedPath(String.valueOf(obj));
		for (Map.Entry<String, Object> entry : map.entrySet())
			uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue()
				.toString());
		// This puts the encoded query back as the encoded query, so escapes added by
		// appendQueryParameter are kept. A value "a b" appears as "a%20b".
		uriBuilder.encodedQuery(uriBuilder.build().getEncodedQuery());
		return uriBuilder.build().toString();
	}

}
