/*
 * Collects query parameters and path segments for subclasses to turn into an HttpUriRequest. The
 * generated request is cached until set or remove clears it.
 */
package com.sankuai.meituan.model.dataset;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class Request {

	/**
	 * A LinkedHashMap, so query order follows first insertion. Re-setting an existing key keeps
	 * its original position.
	 */
	protected final HashMap<String, Object> map = new LinkedHashMap<>();
	protected final LinkedList<Object> path = new LinkedList<>();

	/**
	 * Unlike set and remove, this leaves the cached request in place.
	 */
	public synchronized Object appendPath(Object obj) {
		path.add(obj);
		return obj;
	}

	public synchronized Object set(String key, Object value) {
		request = null;
		return map.put(key, value);
	}

	public synchronized Object remove(String key) {
		request = null;
		return map.remove(key);
	}

	public Object get(String key) {
		return map.get(key);
	}

	private HttpUriRequest request;
	protected abstract HttpUriRequest genHttpUriRequest();

	/**
	 * Generates once and then reuses the same object, so callers reading its URI all see the same
	 * URL.
	 */
	public synchronized HttpUriRequest getHttpUriRequest() {
		if (request == null) {
			request = genHttpUriRequest();
		}
		return request;
	}

	public void abort() {
		getHttpUriRequest().abort();
	}
}
