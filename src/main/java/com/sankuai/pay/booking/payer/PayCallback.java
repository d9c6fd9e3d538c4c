/*
 * Hooks a booking payment reports to: before it runs, once data loads, and on success, failure or
 * exception.
 */
package com.sankuai.pay.booking.payer;

/**
 * 预订订单支付过程的回调
 */
public interface PayCallback {
    void onPreExecute();

    void onDataLoaded();

    void onSuccess(String payType, long orderId, String orderTitle);

    void onFail(String msg);

    void onException(Exception e);
}
