package com.sankuai.meituan.model.dataset;

/**
 * Selects both the URL template and whether a local cache may be used.
 */
public enum SearchQuery$SearchType {
	GLOBAL, POSITION;

}
