/*
 * Represents a pay-order result that extends BaseRpcResult. It holds the order id, fee and credit
 * amounts, card data, several flags, a default pay type, a payment list and a map from string keys
 * to lists of PayBean options. Every field is private with a getter and setter and no checks. The
 * getters return stored references, so any list or map handed out is shared with this object.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

import com.sankuai.meituan.model.datarequest.buy.Payment;
import com.sankuai.model.rpc.BaseRpcResult;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class PayOrder extends BaseRpcResult {
    /**
     * The map is null until setBankListMap stores one, and getBankListMap returns that same
     * instance.
     */
    private Map<String, List<PayBean>> bankListMap;
    private String cardcode;
    private float cardvalue;
    private float credit;
    /**
     * defaultPayType is an int with no link in this class to the PayBean id constants, and it
     * reads 0 when never set.
     */
    private int defaultPayType;
    private float deliveryfee;
    private boolean needverify;
    private boolean nocredit;
    private long orderid;
    /**
     * Gson's SerializedName binds this field to the JSON key pay, so a JSON key named payments is
     * not read into it.
     */
    @SerializedName("pay")
    private List<Payment> payments;
    private int promotion;
    /**
     * totalfee, deliveryfee, credit and cardvalue are floats, so sums of them carry binary
     * rounding error.
     */
    private float totalfee;
    private boolean usecredit;

    public Map<String, List<PayBean>> getBankListMap() {
        return this.bankListMap;
    }

    public String getCardcode() {
        return this.cardcode;
    }

    public float getCardvalue() {
        return this.cardvalue;
    }

    public float getCredit() {
        return this.credit;
    }

    public int getDefaultPayType() {
        return this.defaultPayType;
    }

    public float getDeliveryfee() {
        return this.deliveryfee;
    }

    public long getOrderid() {
        return this.orderid;
    }

    public List<Payment> getPayments() {
        return this.payments;
    }

    public int getPromotion() {
        return this.promotion;
    }

    public float getTotalfee() {
        return this.totalfee;
    }

    public boolean isNeedverify() {
        return this.needverify;
    }

    public boolean isNocredit() {
        return this.nocredit;
    }

    public boolean isUsecredit() {
        return this.usecredit;
    }

    public void setBankListMap(Map<String, List<PayBean>> bankListMap2) {
        this.bankListMap = bankListMap2;
    }

    public void setCardcode(String cardcode2) {
        this.cardcode = cardcode2;
    }

    public void setCardvalue(float cardvalue2) {
        this.cardvalue = cardvalue2;
    }

    public void setCredit(float credit2) {
        this.credit = credit2;
    }

    public void setDefaultPayType(int defaultPayType2) {
        this.defaultPayType = defaultPayType2;
    }

    public void setDeliveryfee(float deliveryfee2) {
        this.deliveryfee = deliveryfee2;
    }

    public void setNeedverify(boolean needverify2) {
        this.needverify = needverify2;
    }

    public void setNocredit(boolean nocredit2) {
        this.nocredit = nocredit2;
    }

    public void setOrderid(long orderid2) {
        this.orderid = orderid2;
    }

    public void setPayments(List<Payment> payments2) {
        this.payments = payments2;
    }

    public void setPromotion(int promotion2) {
        this.promotion = promotion2;
    }

    public void setTotalfee(float totalfee2) {
        this.totalfee = totalfee2;
    }

    public void setUsecredit(boolean usecredit2) {
        this.usecredit = usecredit2;
    }
}
