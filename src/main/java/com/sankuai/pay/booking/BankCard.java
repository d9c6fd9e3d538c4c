/*
 * One bank offered for booking payment, read from JSON into private fields that expose only
 * getters.
 */
package com.sankuai.pay.booking;

import com.sankuai.model.JsonBean;

/**
 * 预订支付可选的银行：bankType 为银行代码，payType 为走的支付方式（如 BANKCARD）
 */
@JsonBean
public class BankCard {
    private String bankName;
    private String bankType;
    private String payType;

    public String getBankName() {
        return bankName;
    }

    public String getBankType() {
        return bankType;
    }

    public String getPayType() {
        return payType;
    }
}
