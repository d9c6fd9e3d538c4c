/*
 * Mutable holder of everything a share message may use: title, price, link, image link, brand
 * name, address and phone. The setters do no checks, so any field can be null.
 * WeixinShareHelper.shareToWeixin uses the download page when url is empty.
 * handleWeixinShareImageUrl rewrites imgurl in place, so the same bean carries the changed image
 * link after that call.
 */
package com.sankuai.hotel.share;

import java.io.Serializable;

/**
 * What is shared: from 21 a hotel, 22 a deal, 23 the app itself (see ShareBeanUtil). Travels to
 * ShareDialogFragment as a serializable argument.
 */
public class ShareBean implements Serializable {
	/**
	 * from is a plain int, and nothing here checks it against the listed kinds.
	 */
	private int from;
	private String title;
	private String price;
	private String url;
	private String imgurl;
	private String brandName;
	private String address;
	private String phone;

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
