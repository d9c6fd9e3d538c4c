/*
 * Adapts AlipayService to the Payer interface. execute needs an Activity context and an ARG_TITLE
 * extra, and it starts the payment with the server's result string. The service's outcomes go
 * through the inner AliAppPayCallback to the PayCallback given to setCallback. That field is read
 * only when an outcome arrives, so a null callback silently drops it.
 */
package com.sankuai.pay.business.payer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sankuai.pay.business.alipay.AlipayService;
import com.sankuai.pay.model.bean.BankCard;
import com.sankuai.pay.model.request.PayRequest;

public class AliAppPayer implements Payer {

  private PayCallback callback;

  @Override
  public void execute(Context context, PayRequest.PayParams payParams, String result, Bundle extras) {
    String title = extras.getString(ARG_TITLE);
    AlipayService service =
        new AlipayService((Activity) context, payParams.orderId, title);
    service.setGrouponBuyCallBack(new AliAppPayCallback());
    service.pay(result);
  }

  public void setCallback(PayCallback callback) {
    this.callback = callback;
  }

  private class AliAppPayCallback implements PayCallback {

    @Override
    public void onPreExecute() {}

    @Override
    public void onDataLoaded() {}

    @Override
    public void onSuccess(int payId, long orderId, String orderTitle, BankCard... bankCard) {
      // Any bank cards passed by the service are not forwarded.
      if (callback != null) {
        callback.onSuccess(payId, orderId, orderTitle);
      }
    }

    @Override
    public void onFail(String failMsg) {
      if (callback != null) {
        // Messages containing "取消" ("cancel") are treated as an ordinary failure; every other
        // message is reported as an exception.
        if (failMsg.contains("取消")) {
          callback.onFail(failMsg);
        } else {
          callback.onException(new Exception(failMsg));
        }
      }
    }

    @Override
    public void onException(Exception e) {
      if (callback != null) {
        // The service's exception is replaced by one carrying a generic "payment went wrong"
        // message.
        callback.onException(new Exception("支付出错了"));
      }
    }
  }
}
