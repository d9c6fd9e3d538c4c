package com.sankuai.meituan.model.dataset.order.bean;

import com.sankuai.meituan.model.dataset.pay.bean.BuyInfoOrderGoods;

/**
 * One kind of goods in an order, with its quantity.
 */
public class OrderGoods extends BuyInfoOrderGoods {
}
