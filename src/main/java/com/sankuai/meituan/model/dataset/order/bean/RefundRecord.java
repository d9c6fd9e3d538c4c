/*
 * Pairs a refund message with the codes and storage ids it covers. Lists are stored by reference
 * exactly as passed and stay null until set.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import java.util.List;

public class RefundRecord {
    private String msg;
    private List<String> codes;
    private List<String> storageIds;

    public String getMsg() {
        return msg;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public List<String> getStorageIds() {
        return storageIds;
    }

    public void setStorageIds(List<String> storageIds) {
        this.storageIds = storageIds;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getCodes() {
        return codes;
    }
}
