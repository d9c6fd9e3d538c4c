/*
 * Handles a payment submission result for PayActivity. It first hides the loading indicator and
 * lets ResponseChecker.isError screen the result. On retcode "0" it hides the keyboard, swaps the
 * form panels for the success panel and caches the returned key data; on 28026019 it calls
 * onSessionExpired, and otherwise it shows a payment error dialog with retmsg.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import unnamed.ResponseChecker;

final class PaySubmitResultRunnable implements Runnable {
  private PaySubmitCallback parent;

  private final JSONObject result;

  PaySubmitResultRunnable(final PaySubmitCallback parent, final JSONObject result) {
    this.parent = parent;
    this.result = result;
  }

  @Override
  public final void run() {
    // Loading is hidden before the check, so it goes away even when isError reports a problem.
    this.parent.activity.hideLoading();
    boolean error = ResponseChecker.isError(this.parent.activity, this.result);
    if (!error) {
      String retCode = this.result.optString("retcode");
      if ("0".equals(retCode)) {
        // 隐藏输入法
        InputMethodManager imm =
            (InputMethodManager) this.parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.parent.activity.verifyCodeEdt.getWindowToken(), 0);

        this.parent.activity.bindLayout.setVisibility(View.GONE);
        this.parent.activity.fillBankInfoLayout.setVisibility(View.GONE);
        this.parent.activity.bindedPayLayout.setVisibility(View.GONE);
        this.parent.activity.cardExpireLayout.setVisibility(View.GONE);
        this.parent.activity.verifyCodeLayout.setVisibility(View.GONE);
        this.parent.activity.successLayout.setVisibility(View.VISIBLE);
        // 是否需要进行数字签名
        if (this.parent.activity.fromFillBank && this.parent.activity.saveUserInfo) {
          this.parent.activity.successNewCardTips.setVisibility(View.VISIBLE);
        }
        // Unlike the other cacheBankInfo calls, this one also passes device_sign_key.
        this.parent.activity.cacheBankInfo(this.result.optString("uin"), this.result.optString("safe_type"),
            this.result.optString("sec_key"), this.result.optString("seed_time"),
            this.result.optString("device_sign_key"));
      } else if (("28026019".equals(retCode))) {
        this.parent.activity.onSessionExpired();
      } else {
        this.parent.activity.showPayErrorDialog(retCode, this.result.optString("retmsg"));
      }
    }
  }
}
