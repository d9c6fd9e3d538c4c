/*
 * Holder for tracking a shipment: an int status, the carrier company and the tracking number.
 */
package com.sankuai.meituan.model.dataset.order.delivery.bean;

import com.sankuai.model.JsonBean;

/**
 * Where a shipped order is: the delivery status and the carrier's steps.
 */
@JsonBean
public class DeliveryInfo {
    private int status;
    private String company;
    /**
     * Kept as a String, so leading zeros and letters in the number survive.
     */
    private String number;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
