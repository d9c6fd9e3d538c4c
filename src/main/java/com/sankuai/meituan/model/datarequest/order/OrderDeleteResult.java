/*
 * Holder for the result of removing one order. It reduces the status to a yes-or-no answer through
 * isOK.
 */
package com.sankuai.meituan.model.datarequest.order;

import com.sankuai.model.JsonBean;

/**
 * Whether one order of a delete or cancel request was removed.
 */
@JsonBean
public class OrderDeleteResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * True only when status is exactly 0. Any other value, negative ones included, counts as
     * failure, while an unset status also reads as OK.
     */
    public boolean isOK() {
        return status == 0;
    }
}
