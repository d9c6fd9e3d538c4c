/*
 * Models a purchase-information result that extends BaseRpcResult. It groups the deal, order,
 * lottery, goods list, consignees and logistics map with a bound phone and two int values. Values
 * arrive only through setters, and each getter returns the stored reference, so any list or map
 * handed out is the same object this instance holds.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

import com.sankuai.meituan.model.dao.Consignee;
import com.sankuai.model.rpc.BaseRpcResult;

import java.util.List;
import java.util.Map;

/**
 * Fields carry no access modifier, so other classes in this package can read and write them
 * without the accessors.
 */
public class BuyInfo extends BaseRpcResult {
    String bindPhone;
    List<Consignee> consignees;
    BuyInfoDeal deal;
    List<Goods> goods;
    /**
     * String-to-String map that stays null until setLogistics is called, and getLogistics returns
     * null until then.
     */
    Map<String, String> logistics;
    BuyInfoLottery lottery;
    /**
     * needsms and type default to 0 when never set, and nothing here restricts their range.
     */
    int needsms;
    BuyInfoOrder order;
    int type;

    public String getBindPhone() {
        return this.bindPhone;
    }

    public List<Consignee> getConsignees() {
        return this.consignees;
    }

    public BuyInfoDeal getDeal() {
        return this.deal;
    }

    public List<Goods> getGoods() {
        return this.goods;
    }

    public Map<String, String> getLogistics() {
        return this.logistics;
    }

    public BuyInfoLottery getLottery() {
        return this.lottery;
    }

    public int getNeedsms() {
        return this.needsms;
    }

    public BuyInfoOrder getOrder() {
        return this.order;
    }

    public int getType() {
        return this.type;
    }

    public void setBindPhone(String bindPhone2) {
        this.bindPhone = bindPhone2;
    }

    public void setConsignees(List<Consignee> consignees2) {
        this.consignees = consignees2;
    }

    public void setDeal(BuyInfoDeal deal2) {
        this.deal = deal2;
    }

    public void setGoods(List<Goods> goods2) {
        this.goods = goods2;
    }

    public void setLogistics(Map<String, String> logistics2) {
        this.logistics = logistics2;
    }

    public void setLottery(BuyInfoLottery lottery2) {
        this.lottery = lottery2;
    }

    public void setNeedsms(int needsms2) {
        this.needsms = needsms2;
    }

    public void setOrder(BuyInfoOrder order2) {
        this.order = order2;
    }

    public void setType(int type2) {
        this.type = type2;
    }
}
