/*
 * Plain holder for one order_request_ids row: a text key, an ids string, a last-modified value and
 * a filter string, which OrderRequestIdsDao fills from a cursor and binds into statements.
 */
package com.sankuai.meituan.model.dao;

public class OrderRequestIds {
    
    /**
     * A null key leaves REQUEST_URI_KEY unbound on insert, which the NOT NULL column rejects.
     */
    private String requestUriKey; // 主键
    
    private String ids;
    
    private Long lastModified;
	
	private String filter;
	
    public OrderRequestIds() {
    }

    public OrderRequestIds(String requestUriKey) {
        this.requestUriKey = requestUriKey;
    }

    /**
     * Argument order matches the column positions 0 to 3 that OrderRequestIdsDao.readEntity
     * passes.
     */
    public OrderRequestIds(String requestUriKey, String ids, Long lastModified, String filter) {
        this.requestUriKey = requestUriKey;
        this.ids = ids;
        this.lastModified = lastModified;
        this.filter = filter;
    }

    public String getRequestUriKey() {
        return requestUriKey;
    }

    public void setRequestUriKey(String requestUriKey) {
        this.requestUriKey = requestUriKey;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}
    

    
}
