/*
 * Pairs a goods id with a quantity, both long, so large values need no narrowing. Unset fields
 * read 0.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

public class BuyInfoOrderGoods {
    long goodsid;
    long quantity;

    public long getGoodsid() {
        return this.goodsid;
    }

    public long getQuantity() {
        return this.quantity;
    }

    public void setGoodsid(long goodsid2) {
        this.goodsid = goodsid2;
    }

    public void setQuantity(long quantity2) {
        this.quantity = quantity2;
    }
}
