/*
 * Carries what an order needs: the deal, the buyer's mobile, the goods, delivery terms, a previous
 * order and lottery details, plus a numeric type. The type is compared against five constants by
 * isCoupon, isDelivery, isPromocode, isMms and isLottery, so exactly one predicate holds when type
 * is 0 through 4 and none holds otherwise. The JSON keys mobile, goods and logistics are mapped
 * onto fields with different names.
 */
package com.sankuai.pay.model.bean;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.sankuai.pay.model.request.CreateOrderRequest.GoodsItem;

@JsonBean
public class BuyInfo extends BaseRpcResult implements Serializable {

    /**
     * Values 0 to 4 must stay distinct, because each predicate tests type for equality with
     * exactly one of them.
     */
    public static final int TYPE_COUPON = 0;
    public static final int TYPE_DELIVERY = 1;

    public static final int TYPE_PROMOCODE = 2;
    public static final int TYPE_MMS = 3;
    public static final int TYPE_LOTTERY = 4;
    /**
     * Starts at -1, so a response without a type key makes every is-predicate return false; for
     * example, type 2 makes only isPromocode true.
     */
    private int type = -1;
    private Deal deal;

    @SerializedName("mobile")
    private String orderMobile;

    @SerializedName("goods")
    private List<GoodsItem> goodsList;

    @SerializedName("logistics")
    private Delivery delivery;

    private LastOrder order;

    private Lottery lottery;

    public Deal getDeal() {
        return deal;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public Lottery getLottery() {
        return lottery;
    }

    public LastOrder getOrder() {
        return order;
    }

    public String getOrderMobile() {
        return orderMobile;
    }

    public int getType() {
        return type;
    }

    public boolean isCoupon() {
        return type == TYPE_COUPON;
    }

    public boolean isDelivery() {
        return type == TYPE_DELIVERY;
    }

    public boolean isLottery() {
        return type == TYPE_LOTTERY;
    }

    public boolean isMms() {
        return type == TYPE_MMS;
    }

    public boolean isPromocode() {
        return type == TYPE_PROMOCODE;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void setGoodsList(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setLottery(Lottery lottery) {
        this.lottery = lottery;
    }

    public void setOrder(LastOrder order) {
        this.order = order;
    }

    public void setOrderMobile(String orderMobile) {
        this.orderMobile = orderMobile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
