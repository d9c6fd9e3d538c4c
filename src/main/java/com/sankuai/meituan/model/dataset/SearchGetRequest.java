/*
 * Builds a request URL from a SearchQuery. A global search formats the city id and the URL-encoded
 * keyword into one template, and other searches fill a position template. Entries in the inherited
 * parameter map are then appended. Without a query, the base request's URL is used.
 */
package com.sankuai.meituan.model.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class SearchGetRequest extends BasicGetRequest {

	private SearchQuery query;

	public static final String API_SEARCH_POSITION = "http://api.mobile.example/group/v1/deal/search/around/position/%s?cate=%s&distance=%d&mypos=%s&sort=%s";

	public static final String API_SEARCH_GLOBAL = "http://api.mobile.example/group/v1/deal/search/global/%d?q=%s";

	public SearchGetRequest(String url) {
		super(url);
	}

	public SearchQuery getQuery() {
		return query;
	}

	@Override
	public String genFullUrl() {
		String fullUrl = null;
		if (this.query != null) {
			if (query.getSearchType() == SearchQuery.SearchType.GLOBAL) {
				fullUrl = String.format(API_SEARCH_GLOBAL,
						Long.valueOf(query.getCityId()), encodeParam(query.getKeyWorld()));
			} else {
				fullUrl = String.format(API_SEARCH_POSITION,
						query.getPosition(), query.getCate(),
						query.getDistance(), query.getMyPosition(),
						query.getSort());
			}
			// Both templates already contain '?', so each extra parameter is joined with '&'.
			// Unlike the keyword, these keys and values are appended without URL encoding.
			Iterator iterator = this.map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				fullUrl = fullUrl + "&" + entry.getKey() + "="
						+ entry.getValue().toString();
			}
		} else {
			fullUrl = super.genFullUrl();
		}
		return fullUrl;

	}

	public void setQuery(SearchQuery query) {
		this.query = query;
	}

	/**
	 * A null keyword stays null, and String.format then writes it as the text "null".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this fallback to the raw value does not occur
			// in practice.
			return value;
		}
	}
}
