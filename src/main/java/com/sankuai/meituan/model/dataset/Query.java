/*
 * Holds mutable search filters for deal lists. Unset strings stay null, unset numbers stay 0, and
 * hasWifi stays false. getClient is not backed by a field and always returns "android". School and
 * section type are carried as their own types rather than strings. How the fields map to request
 * parameters is decided by whoever reads this object.
 */
package com.sankuai.meituan.model.dataset;

public class Query {

	private String cate;
	private String district;
	private String latlng;
	private String sort;
	/**
	 * A long that defaults to 0 until setCityId is called.
	 */
	private long cityId;
	private String q;
	private long brandId;
	private long radius;
	private String price;
	private boolean hasWifi;
	private String subway;
	private String station;
	/**
	 * Kept as an object reference, so changes made to that QuerySchool later are visible through
	 * this query.
	 */
	private QuerySchool school;
	private DealDataSet.SectionType sectionType;
	
	
	public String getCate() {
		return cate;
	}
	public void setCate(String cate) {
		this.cate = cate;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getLatlng() {
		return latlng;
	}
	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public long getCityId() {
		return cityId;
	}
	public void setCityId(long cityId) {
		this.cityId = cityId;
	}
	
	public String getQ() {
		return q;
	}
	public void setQ(String q) {
		this.q = q;
	}
	public long getBrandId() {
		return brandId;
	}
	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}
	public long getRadius() {
		return radius;
	}
	public void setRadius(long radius) {
		this.radius = radius;
	}
	/**
	 * Not stored and cannot be changed, so every query reports the same client.
	 */
	public String getClient() {
		return "android";
	}
	
	public boolean isHasWifi() {
		return hasWifi;
	}
	public void setHasWifi(boolean hasWifi) {
		this.hasWifi = hasWifi;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSubway() {
		return subway;
	}
	public void setSubway(String subway) {
		this.subway = subway;
	}
	
	public String getStation() {
		return station;
	}
	public void setStation(String station) {
		this.station = station;
	}

	public QuerySchool getSchool() {
		return school;
	}
	public void setSchool(QuerySchool school) {
		this.school = school;
	}

	/**
	 * Which deal fields a list asks for; null asks for the server's default.
	 */
	public DealDataSet.SectionType getSectionType() {
		return sectionType;
	}
	public void setSectionType(DealDataSet.SectionType sectionType) {
		this.sectionType = sectionType;
	}
}
