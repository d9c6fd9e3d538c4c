package com.sankuai.meituan.model.dataset.pay.bean;

/**
 * One kind of goods to order, with its quantity.
 */
public class PayOrderGoods extends BuyInfoOrderGoods {
}
