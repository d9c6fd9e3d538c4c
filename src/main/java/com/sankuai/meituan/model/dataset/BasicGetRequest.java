/*
 * Turns a base URL plus the inherited path segments and parameter map into an HttpGet. Request
 * calls genHttpUriRequest once and caches the result.
 */
package com.sankuai.meituan.model.dataset;

import android.net.Uri;

import com.sankuai.meituan.model.CollectionUtils;

import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 基础的HttpGet Request
 */

public class BasicGetRequest extends Request {

	protected String url;

	public BasicGetRequest() {

	}

	public BasicGetRequest(String url) {
		this.url = url;
	}

	@Override
	protected HttpUriRequest genHttpUriRequest() {
		return new HttpGet(genFullUrl());
	}

	public String genFullUrl() {
		final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
		if (!CollectionUtils.isEmpty(path))
			for (Object obj : path)
				uriBuilder.appendEncodedPath(String.valueOf(obj));
		// A null map value throws NullPointerException at toString.
		for (Map.Entry<String, Object> entry : map.entrySet())
			uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
		return uriBuilder.build().toString();
	}

}
