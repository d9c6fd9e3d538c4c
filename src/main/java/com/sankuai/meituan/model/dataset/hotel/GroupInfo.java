/*
 * Holder for a group deal shown on a hotel. It carries the deal's "did", two title lines, and
 * value and price as long amounts in cents.
 */
package com.sankuai.meituan.model.dataset.hotel;

import com.sankuai.model.JsonBean;

/**
 * A group deal shown on a hotel; prices are in cents.
 */
@JsonBean
public class GroupInfo {
    private long did;
    private String title;
    private String title2;
    /**
     * value and price share the same unit. For example, price 9900 means 99.00.
     */
    private long value;
    /**
     * Nothing here checks that price is at most value.
     */
    private long price;

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
