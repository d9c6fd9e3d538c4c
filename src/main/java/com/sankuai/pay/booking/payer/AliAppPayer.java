/*
 * Launches an app-based payment for an order through AlipayService and passes its outcome on to
 * the caller's PayCallback. execute gives the service an inner adapter as its booking callback.
 * The adapter forwards success unchanged, splits failures between onFail and onException, and
 * ignores the progress events. setCallback has to be called before the service reports back, or
 * every result is dropped.
 */
package com.sankuai.pay.booking.payer;

import android.app.Activity;
import android.content.Context;

import com.sankuai.pay.business.alipay.AlipayService;

public class AliAppPayer implements Payer {

    private PayCallback callback;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute(Context context, long orderId, String orderTitle, String url) {
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        AlipayService aliService = new AlipayService((Activity) context, orderId, orderTitle);
        aliService.setBookingPayCallBack(new AliAppPayCallback());
        aliService.pay(url);
    }

    private class AliAppPayCallback implements PayCallback {

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onDataLoaded() {
        }

        @Override
        public void onSuccess(String payType, long orderId, String orderTitle) {
            if (callback != null) {
                callback.onSuccess(payType, orderId, orderTitle);
            }
        }

        @Override
        public void onFail(String msg) {
            if (callback != null) {
                // Only failure messages containing "取消" reach onFail; every other message is
                // wrapped and reported as an exception.
                if (msg.contains("取消")) {
                    callback.onFail(msg);
                } else {
                    callback.onException(new Exception(msg));
                }
            }
        }

        @Override
        public void onException(Exception e) {
            if (callback != null) {
                // The incoming exception is discarded, so the caller always receives a new
                // exception with this fixed message.
                callback.onException(new Exception("支付出错了"));
            }
        }
    }
}
