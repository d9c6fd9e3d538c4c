/*
 * Receives a JSON result for PayActivity and posts it to the activity's handler as an
 * SmsSendResultRunnable, so the UI work runs on the handler's thread.
 */
package com.gardatec.android.oneclickpay.open;

import org.json.JSONObject;

import unnamed.JsonCallback;

final class CardQueryCallback implements JsonCallback {
  final PayActivity activity;

  CardQueryCallback(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(JSONObject result) {
    activity.handler.post(new SmsSendResultRunnable(this, result));
  }
}
