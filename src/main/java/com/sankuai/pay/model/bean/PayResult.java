/*
 * Holds the payment-result reply. The inherited success code is exposed by getSuccess, and a value
 * of 2 means a check-code error. isPayed equal to 1 means the payment went through, and url then
 * points to the H5 page showing the result.
 */
package com.sankuai.pay.model.bean;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

@JsonBean
public class PayResult extends BaseRpcResult {

    private int isPayed; //  如果isPayed = true，会返回URL，用于展示支付结果
    private String url;   // 刷新展示支付结果的H5页面URL

    public int getSuccess() {
        return success;
    }

    /**
     * Returns the raw int, while isPayed() below turns it into a boolean by comparing with 1; 0 or
     * any other value counts as unpaid.
     */
    public int getPayed() {
        return isPayed;
    }

    public void setPayed(int payed) {
        isPayed = payed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only a success value of exactly 2 counts as a check-code error; other values, including 0,
     * return false.
     */
    public boolean isCheckCodeError() {
        return success == 2;
    }

    public boolean isPayed() {
        return isPayed == 1;
    }
}
