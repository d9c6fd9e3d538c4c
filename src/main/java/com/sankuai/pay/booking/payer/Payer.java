/*
 * Single-method payment strategy; each implementation gets an Android Context plus the order id,
 * title and URL.
 */
package com.sankuai.pay.booking.payer;

import android.content.Context;

/**
 * 预订订单的支付方式：拿到支付中心返回的支付链接后发起支付
 */
public interface Payer {
    void execute(Context context, long orderId, String orderTitle, String url);
}
