/*
 * Holds the parameters of one deal search. The search type is fixed at construction; the other
 * fields are set one by one before SearchGetRequest reads them. Unset fields keep their defaults
 * (null or 0), and those defaults are formatted into the URL.
 */
package com.sankuai.meituan.model.dataset;

public class SearchQuery {
	private String position;
	private long cityId;
	private String sort;
	private int distance;
	private String myPosition;
	private String keyWorld;
	private String cate;
	private SearchType searchType;

	public SearchQuery(SearchType searchType) {
		this.searchType = searchType;
	}

	public String getCate() {
		return cate;
	}

	public long getCityId() {
		return cityId;
	}

	public int getDistance() {
		return distance;
	}

	public String getKeyWorld() {
		return keyWorld;
	}

	public String getMyPosition() {
		return myPosition;
	}

	public String getPosition() {
		return position;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public String getSort() {
		return sort;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setKeyWorld(String keyWorld) {
		this.keyWorld = keyWorld;
	}

	public void setMyPosition(String myPosition) {
		this.myPosition = myPosition;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

    /**
     * GLOBAL requests use the city id and keyword. POSITION requests use position, category,
     * distance, the user's position and sort.
     */
    public static enum SearchType {
    	GLOBAL, POSITION;

    }
}
