/*
 * Passes the server's result string to UPPayService.pay with the given context; payParams and
 * extras are not used.
 */
package com.sankuai.pay.business.payer;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.pay.business.uppay.UPPayService;
import com.sankuai.pay.model.request.PayRequest;

public class UPPPayer implements Payer {

  @Override
  public void execute(Context context, PayRequest.PayParams payParams, String result, Bundle extras) {
    UPPayService uppService = new UPPayService(context);
    uppService.pay(result);
  }
}
