/*
 * Holds a jump URL and an integer status through plain getters and setters, with no checks on
 * either value.
 */
package com.sankuai.meituan.model.dataset.order.delivery.bean;

public class DeliveryUrl {
    private String jumpUrl;
    private int status;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
