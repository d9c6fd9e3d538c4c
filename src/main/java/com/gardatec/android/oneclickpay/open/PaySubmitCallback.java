/*
 * Forwards a payment submission result to PayActivity's handler as a PaySubmitResultRunnable, so
 * the result is handled on the handler's thread.
 */
package com.gardatec.android.oneclickpay.open;

import org.json.JSONObject;

import unnamed.JsonCallback;

final class PaySubmitCallback implements JsonCallback {
  final PayActivity activity;

  PaySubmitCallback(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(JSONObject result) {
    activity.handler.post(new PaySubmitResultRunnable(this, result));
  }
}
