/*
 * Holds an order id and a text body as plain nullable fields, with no persistence logic of its
 * own.
 */
package com.sankuai.meituan.model.dao;

/**
 * Entity mapped to table "delivery".
 */
public class Delivery {

    private Long orderId;
    private String body;

    public Delivery() {
    }

    /**
     * Leaves body null and sets only the order id.
     */
    public Delivery(Long orderId) {
        this.orderId = orderId;
    }

    public Delivery(Long orderId, String body) {
        this.orderId = orderId;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

}
