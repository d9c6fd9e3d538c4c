/*
 * A plain data holder for one menu row: a separator flag, an int type and four text fields for
 * content, price, specification and total, each with a getter and a setter.
 */
package com.sankuai.hotel.common.views;

public class MenuItemBean {
	/**
	 * Defaults are not a separator, type -1 and empty strings, so getters never return null unless
	 * a setter stores null.
	 */
	private boolean isSep = false;
	private int type = -1;
	private String content = "";
	private String price = "";
	private String specification = "";
	private String total = "";

	public String getContent() {
		return content;
	}

	public String getPrice() {
		return price;
	}

	public String getSpecification() {
		return specification;
	}

	public String getTotal() {
		return total;
	}

	public int getType() {
		return type;
	}

	public boolean isSep() {
		return isSep;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSep(boolean isSep) {
		this.isSep = isSep;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setType(int type) {
		this.type = type;
	}

}
