/*
 * Request parameters for a payment, filled through setters and turned into one string by toString.
 * toString passes every field to ApnUtil.appendParam under its own name and in a fixed order,
 * including card, identity, cvv2, password and verification code. It then strips the last
 * character.
 */
package com.dallanex.creditcard.android;

/**
 * 支付请求参数
 */
public class PayRequest2 {
    private String cardType;
    private String mobileId;
    private String terminalId;
    private String tradeNo;
    private String secretCardId;
    private String payType;
    private String cardId;
    private String identityType;
    private String identityCode;
    private String cardHolder;
    private String cvv2;
    private String validDate;
    private String password;
    private String merId;
    private String gateId;
    private String isHistory;
    private String busiType;
    private String verifyCode;
    private String isSaveCardInfo;
    private String version;
    private String newCardFlag;
    private String orderDate;

    /**
     * Setters store values as given, with no validation or trimming, and toString hands them on
     * unchanged to ApnUtil.appendParam.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setNewCardFlag(String newCardFlag) {
        this.newCardFlag = newCardFlag;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setIsSaveCardInfo(String isSaveCardInfo) {
        this.isSaveCardInfo = isSaveCardInfo;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setSecretCardId(String secretCardId) {
        this.secretCardId = secretCardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Kept as a plain String field and written into toString like every other field.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 重写toString方法，拼接各参数
     */
    @Override
    public String toString() {
        // The order of the appendParam calls sets the order of the parameters in the result; a
        // field whose setter was never called is passed as null.
        StringBuffer sb = new StringBuffer();
        ApnUtil.appendParam(sb, "cardType", cardType);
        ApnUtil.appendParam(sb, "mobileId", mobileId);
        ApnUtil.appendParam(sb, "terminalId", terminalId);
        ApnUtil.appendParam(sb, "tradeNo", tradeNo);
        ApnUtil.appendParam(sb, "secretCardId", secretCardId);
        ApnUtil.appendParam(sb, "payType", payType);
        ApnUtil.appendParam(sb, "cardId", cardId);
        ApnUtil.appendParam(sb, "identityType", identityType);
        ApnUtil.appendParam(sb, "identityCode", identityCode);
        ApnUtil.appendParam(sb, "cardHolder", cardHolder);
        ApnUtil.appendParam(sb, "cvv2", cvv2);
        ApnUtil.appendParam(sb, "validDate", validDate);
        ApnUtil.appendParam(sb, "password", password);
        ApnUtil.appendParam(sb, "merId", merId);
        ApnUtil.appendParam(sb, "gateId", gateId);
        ApnUtil.appendParam(sb, "isHistory", isHistory);
        ApnUtil.appendParam(sb, "busiType", busiType);
        ApnUtil.appendParam(sb, "verifyCode", verifyCode);
        ApnUtil.appendParam(sb, "isSaveCardInfo", isSaveCardInfo);
        ApnUtil.appendParam(sb, "version", version);
        ApnUtil.appendParam(sb, "newCardFlag", newCardFlag);
        ApnUtil.appendParam(sb, "orderDate", orderDate);
        // Removes the last character left by the appends; if they added nothing, the buffer is
        // empty and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
