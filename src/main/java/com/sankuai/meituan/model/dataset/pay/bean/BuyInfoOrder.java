/*
 * Carries the order part of a purchase-information result: address, card code and value, two
 * comments, delivery type, a goods list, order id and quantity. Each is read and written through
 * plain accessors without checks.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

import java.util.List;

public class BuyInfoOrder {
    int addressid;
    String cardcode;
    /**
     * cardvalue is a float and reads 0 when never set.
     */
    float cardvalue;
    String comment;
    String deliveryComment;
    /**
     * deliveryType and orderid are long, while addressid and quantity are int, so values beyond
     * the int range fit only in the first two.
     */
    long deliveryType;
    /**
     * getGoodsList returns this list itself, so a caller that changes it changes this order. The
     * list is null until setGoodsList runs.
     */
    List<BuyInfoOrderGoods> goodsList;
    long orderid;
    int quantity;

    public int getAddressid() {
        return this.addressid;
    }

    public String getCardcode() {
        return this.cardcode;
    }

    public float getCardvalue() {
        return this.cardvalue;
    }

    public String getComment() {
        return this.comment;
    }

    public String getDeliveryComment() {
        return this.deliveryComment;
    }

    public long getDeliveryType() {
        return this.deliveryType;
    }

    public List<BuyInfoOrderGoods> getGoodsList() {
        return this.goodsList;
    }

    public long getOrderid() {
        return this.orderid;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setAddressid(int addressid2) {
        this.addressid = addressid2;
    }

    public void setCardcode(String cardcode2) {
        this.cardcode = cardcode2;
    }

    public void setCardvalue(float cardvalue2) {
        this.cardvalue = cardvalue2;
    }

    public void setComment(String comment2) {
        this.comment = comment2;
    }

    public void setDeliveryComment(String deliveryComment2) {
        this.deliveryComment = deliveryComment2;
    }

    public void setDeliveryType(long deliveryType2) {
        this.deliveryType = deliveryType2;
    }

    public void setGoodsList(List<BuyInfoOrderGoods> goodsList2) {
        this.goodsList = goodsList2;
    }

    public void setOrderid(long orderid2) {
        this.orderid = orderid2;
    }

    public void setQuantity(int quantity2) {
        this.quantity = quantity2;
    }
}
