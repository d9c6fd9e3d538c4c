/*
 * Completes a payment that needs no third party. execute reports success at once with the
 * request's payId, orderId and ARG_TITLE, and it ignores result. setCallback must therefore run
 * before execute, or nothing is reported.
 */
package com.sankuai.pay.business.payer;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.pay.model.request.PayRequest;

public class MTPayer implements Payer {

  private PayCallback callback;

  @Override
  public void execute(Context context, PayRequest.PayParams payParams, String result, Bundle extras) {
    String title = extras.getString(ARG_TITLE);
    if (callback != null) {
      callback.onSuccess(payParams.payId, payParams.orderId, title);
    }
  }

  public void setCallback(PayCallback callback) {
    this.callback = callback;
  }
}
