/*
 * Collects the inputs for a pay-order request: deal and order ids, address, delivery and comment
 * values, quantity, a goods list, the device id, OS and version, an sms int and three support
 * flags. All values go in through setters after the implicit no-argument constructor. check is the
 * only field that starts with a non-default value.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

import java.util.List;

public class PayOrderParams {
    private int addressid;
    private String comment;
    private long dealid;
    /**
     * deliveryComment is an int here, while BuyInfoOrder holds deliveryComment as a String, so
     * copying one into the other needs a conversion.
     */
    private int deliveryComment;
    private int deliveryType;
    private String deviceid;
    /**
     * getGoods returns this list itself. It is null until setGoods runs, so callers that read it
     * must handle null.
     */
    private List<PayOrderGoods> goods;
    private int needsms;
    private long orderid;
    private String os;
    private int quantity;
    /**
     * supportbank, supporttenpaywap and supportunionpay default to false, unlike the true defaults
     * in BuyInfoParams, so each must be set to turn it on.
     */
    private boolean supportbank;
    private boolean supporttenpaywap;
    private boolean supportunionpay;
    /**
     * version is a String here, as in BankInfoParams, but an int in BuyInfoParams.
     */
    private String version;
    /**
     * check starts at 1 and keeps that value unless setCheck replaces it. PayParams uses the same
     * default.
     */
    private int check = 1;

    public int getAddressid() {
        return this.addressid;
    }

    public int getCheck() {
        return this.check;
    }

    public String getComment() {
        return this.comment;
    }

    public long getDealid() {
        return this.dealid;
    }

    public int getDeliveryComment() {
        return this.deliveryComment;
    }

    public int getDeliveryType() {
        return this.deliveryType;
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public List<PayOrderGoods> getGoods() {
        return this.goods;
    }

    public int getNeedsms() {
        return this.needsms;
    }

    public long getOrderid() {
        return this.orderid;
    }

    public String getOs() {
        return this.os;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isSupportbank() {
        return this.supportbank;
    }

    public boolean isSupporttenpaywap() {
        return this.supporttenpaywap;
    }

    public boolean isSupportunionpay() {
        return this.supportunionpay;
    }

    public void setAddressid(int addressid2) {
        this.addressid = addressid2;
    }

    public void setCheck(int check2) {
        this.check = check2;
    }

    public void setComment(String comment2) {
        this.comment = comment2;
    }

    public void setDealid(long dealid2) {
        this.dealid = dealid2;
    }

    public void setDeliveryComment(int deliveryComment2) {
        this.deliveryComment = deliveryComment2;
    }

    public void setDeliveryType(int deliveryType2) {
        this.deliveryType = deliveryType2;
    }

    public void setDeviceid(String deviceid2) {
        this.deviceid = deviceid2;
    }

    public void setGoods(List<PayOrderGoods> goods2) {
        this.goods = goods2;
    }

    public void setNeedsms(int needsms2) {
        this.needsms = needsms2;
    }

    public void setOrderid(long orderid2) {
        this.orderid = orderid2;
    }

    public void setOs(String os2) {
        this.os = os2;
    }

    public void setQuantity(int quantity2) {
        this.quantity = quantity2;
    }

    public void setSupportbank(boolean supportbank2) {
        this.supportbank = supportbank2;
    }

    public void setSupporttenpaywap(boolean supporttenpaywap2) {
        this.supporttenpaywap = supporttenpaywap2;
    }

    public void setSupportunionpay(boolean supportunionpay2) {
        this.supportunionpay = supportunionpay2;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }
}
