/*
 * Result of a payment request. It extends VerifyTextWatcher, so it also carries that class's code,
 * message and extra. Its own fields cover the return code and message, session and token, card and
 * order data, the history banks, terminal data and the newest version and sequence values. All are
 * filled by setters, and only some can be read back. No field is checked or derived, so each
 * getter returns exactly what the matching setter stored, or null.
 */
package com.dallanex.creditcard.android;

import java.util.ArrayList;

/**
 * 支付请求返回结果
 */
public class ResponseResult extends VerifyTextWatcher {
    private String retCode;
    private String retMessage;
    private String sessionId;
    private String token;
    private String bankName;
    private String cardType;
    private String cardNo;
    private String orderId;
    private String tradeNo;
    private String status;
    private String payType;
    private String merchantId;
    private String timestamp;
    private String signature;
    private ArrayList<HistoryBankInfo> historyBanks;
    private String terminalId;
    private String newestUmpVer;
    private String newestUmpSeq;
    private String newestUpopSeq;
    private String newestUpopVer;
    private String amount;
    private String merName;
    private String goodsName;
    private String orderDate;
    private String gateId;
    private String mobileId;
    private String rpid;
    
    /**
     * Returns the list given to setHistoryBanks itself, not a copy, so changes made through it
     * change this result; it is null until set.
     */
    public ArrayList<HistoryBankInfo> getHistoryBanks() {
		return historyBanks;
	}
    
    public void setSignature(String signature){
    	this.signature = signature;
    }
    
    public void setHistoryBanks(ArrayList<HistoryBankInfo> historyBanks) {
        this.historyBanks = historyBanks;
    }

    public String getRetMessage() {
        return retMessage;
    }
    
    /**
     * retCode and retMessage are separate from the inherited code and message; setting one pair
     * leaves the other untouched.
     */
    public void setRetCode(String retCode){
    	this.retCode = retCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
    
    public String getToken() {
        return token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public String getBankName() {
        return bankName;
    }

    public void setToken(String token) {
        this.token = token;
    }
    
    public String getCardType() {
        return cardType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    
    public String getCardNo() {
        return cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    
    public String getTradeNo() {
        return tradeNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public void setPayType(String payType) {
        this.payType = payType;
    }
    
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
    
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setNewestUmpVer(String newestUmpVer) {
        this.newestUmpVer = newestUmpVer;
    }

    public String getNewestUmpSeq() {
        return newestUmpSeq;
    }

    public void setNewestUmpSeq(String newestUmpSeq) {
        this.newestUmpSeq = newestUmpSeq;
    }

    public void setNewestUpopSeq(String newestUpopSeq) {
        this.newestUpopSeq = newestUpopSeq;
    }

    public void setNewestUpopVer(String newestUpopVer) {
        this.newestUpopVer = newestUpopVer;
    }

    /**
     * The amount is kept as text exactly as set; nothing here parses or rounds it.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Kept as text, with no date parsing or format check.
     */
    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }
}
