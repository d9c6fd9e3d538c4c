/*
 * Holder for an untrackable delivery: an int status and the message to show the user.
 */
package com.sankuai.meituan.model.dataset.order.delivery.bean;

import com.sankuai.model.JsonBean;

/**
 * A delivery that can not be tracked, with the reason to show.
 */
@JsonBean
public class DeliveryMessage {
    /**
     * A raw int that is not checked against any set of values here.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
