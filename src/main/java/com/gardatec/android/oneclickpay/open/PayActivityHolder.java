/*
 * JSON callback for the pay screen's init request; it moves the handling of the answer onto that
 * screen's handler.
 */
package com.gardatec.android.oneclickpay.open;

import org.json.JSONObject;

import unnamed.JsonCallback;

/**
 * Callback of the init request: the card query answer goes to the pay screen on its handler.
 */
final class PayActivityHolder implements JsonCallback {
  final PayActivity activity;

  PayActivityHolder(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(JSONObject result) {
    // The result and this holder go to CardQueryRunnable, which runs on the handler's thread, not
    // on the thread of onResult.
    activity.handler.post(new CardQueryRunnable(this, result));
  }
}
