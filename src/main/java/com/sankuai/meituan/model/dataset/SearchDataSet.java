/*
 * Specialises the deal data set for searches. A page iterator is built around a SearchGetRequest
 * whose URL comes from a SearchQuery. Cache validity is decided by search type: global searches
 * always refetch, and other searches use the inherited deal check.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;

import org.apache.http.client.HttpClient;

import com.google.gson.Gson;

public class SearchDataSet extends DealDataSet {

	public SearchDataSet(HttpClient httpClient, DaoSession daoSession,
			MessageCenter messageCenter, Gson gson) {
		super(httpClient, daoSession, messageCenter, gson);
	}

	public PageIterator<Deal> createPageIterator(SearchQuery searchQuery,
			ContentObserver contentObserver, boolean isNeedScore) {
		// The empty URL is a placeholder, because genFullUrl builds the real address from the
		// query once one is set.
		SearchGetRequest searchGetRequest = new SearchGetRequest("");
		searchGetRequest.setQuery(searchQuery);
		return new PageIterator<Deal>(searchGetRequest, this, isNeedScore,
				contentObserver);
	}

	@Override
	protected boolean isLocalValid(Request request) {
		SearchQuery searchQuery = ((SearchGetRequest) request).getQuery();
		// Keyword (global) results are never served from the local store; position searches use
		// DealDataSet's cache rule.
		if (searchQuery.getSearchType() == SearchQuery.SearchType.GLOBAL) {
			return false;
		} else {
			return super.isLocalValid(request);
		}
	}

}
