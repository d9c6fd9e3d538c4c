/*
 * One entry of the bank list, bound from JSON, with SerializedName mapping the lower-case keys
 * banktype, payid and statusinfo. It is Serializable with a fixed serialVersionUID. After binding,
 * setType is the only way to change a field.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;

import java.io.Serializable;

/**
 * A bank of the bank list: its code, pay method and icon; type 0 is a debit card, 1 a credit card
 * (set from the list it came in). A non-zero status means the bank cannot be used now, statusInfo
 * says why.
 */
@JsonBean
public class BankCard implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("banktype")
    private String bankType;
    private String name;
    private String icon;
    @SerializedName("payid")
    private int payId;
    private int type;
    private int status;
    @SerializedName("statusinfo")
    private String statusInfo;

    public String getBankType() {
        return bankType;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPayId() {
        return payId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Any non-zero status counts as an error; 0 is the only usable value.
     */
    public boolean isErrorStatus() {
        return status != 0;
    }
}
