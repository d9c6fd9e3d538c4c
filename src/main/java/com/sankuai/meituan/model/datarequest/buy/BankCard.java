/*
 * Holds one bank entry from the bank list response as a plain Gson-mapped bean, with no logic
 * beyond getters and setters.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.google.gson.annotations.SerializedName;

public class BankCard {

    /**
     * Gson reads this field from the JSON key "banktype", so renaming the field does not change
     * the wire format.
     */
    @SerializedName("banktype")
    private String bankType;
    private String character;
    private boolean isHot;
    private String name;
    private String icon;
    /**
     * Mapped from the JSON key "payid".
     */
    @SerializedName("payid")
    private int payId;
    /**
     * BanksRequest overwrites this after parsing, based on whether the card came in the credit or
     * the debit list, so a value sent in the card's own JSON does not survive.
     */
    private int type; // 0:储蓄卡; 1: 信用卡;

    public String getBankType() {
        return bankType;
    }

    public String getCharacter() {
        return character;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getPayId() {
        return payId;
    }

    public int getType() {
        return type;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
