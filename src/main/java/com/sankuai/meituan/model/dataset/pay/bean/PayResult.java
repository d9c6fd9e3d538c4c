/*
 * Extends BaseRpcResult with an int payment flag and a URL. getSuccess exposes the inherited
 * success field, which has no setter in this class.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

import com.sankuai.model.rpc.BaseRpcResult;

public class PayResult extends BaseRpcResult {
    private int isPayed;
    private String url;

    public int getPayed() {
        return this.isPayed;
    }

    public int getSuccess() {
        return this.success;
    }

    public String getUrl() {
        return this.url;
    }

    public void setPayed(int isPayed2) {
        this.isPayed = isPayed2;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }
}
