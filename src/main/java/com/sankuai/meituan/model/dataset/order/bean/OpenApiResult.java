/*
 * Holder for an open API reply. isOk turns the status String into a boolean.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import com.sankuai.model.JsonBean;

/**
 * Outcome of an open API call: status "ok" or "err", with the server's message on failure.
 */
@JsonBean
public class OpenApiResult {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Calling equals on the literal means a null status gives false without throwing. The check is
     * case-sensitive, so "OK" counts as failure.
     */
    public boolean isOk() {
        return "ok".equals(status);
    }
}
