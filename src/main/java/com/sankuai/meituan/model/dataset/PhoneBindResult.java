/*
 * Holder for a phone-binding reply: a success flag, a numeric code and a message. It has plain
 * accessors.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.model.JsonBean;

/**
 * Outcome of a phone binding step: the code and message the server gave.
 */
@JsonBean
public class PhoneBindResult {
    /**
     * An unset flag reads as false.
     */
    private boolean success;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
