/*
 * Handles the result delivered through CardQueryCallback for PayActivity. After hiding loading and
 * screening the result with ResponseChecker.isError, retcode "0" stores the result as verifyInfo.
 * If snd_flag is "0" it jumps to the success panel; otherwise it opens SMS verification with a
 * masked phone number and a 59-second resend countdown run by SmsCountdownRunnable, and key data
 * is then cached. Retcode 28026019 calls onSessionExpired, and any other code shows a payment
 * error dialog.
 */
package com.gardatec.android.oneclickpay.open;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import org.json.JSONObject;

import unnamed.ResponseChecker;

final class SmsSendResultRunnable implements Runnable {

  /**
   * This is package-private so SmsCountdownRunnable can reach the activity through parent.parent.
   */
  final CardQueryCallback parent;

  private final JSONObject result;

  SmsSendResultRunnable(final CardQueryCallback parent, final JSONObject result) {
    this.parent = parent;
    this.result = result;
  }

  @Override
  public final void run() {
    this.parent.activity.hideLoading();
    boolean error = ResponseChecker.isError(this.parent.activity, this.result);
    if (!error) {
      String retCode = this.result.optString("retcode");
      if ("0".equals(retCode)) {
        // onSmsSent runs before any panel change and before the resendPending checks below.
        this.parent.activity.onSmsSent();
        this.parent.activity.verifyInfo = this.result;
        // 界面变化
        if ("0".equals(this.result.optString("snd_flag"))) {
          this.parent.activity.bindLayout.setVisibility(View.GONE);
          this.parent.activity.fillBankInfoLayout.setVisibility(View.GONE);
          this.parent.activity.bindedPayLayout.setVisibility(View.GONE);
          this.parent.activity.cardExpireLayout.setVisibility(View.GONE);
          this.parent.activity.verifyCodeLayout.setVisibility(View.GONE);
          this.parent.activity.successLayout.setVisibility(View.VISIBLE);
        } else {

          // 显示已发送
          if (this.parent.activity.resendPending) {
            this.parent.activity.showToast("验证码已重新发送");
          }

          // 倒计时
          this.parent.activity.countdownSeconds = 59;
          this.parent.activity.sendAgainButton.setClickable(false);
          this.parent.activity.sendAgainButton.setEnabled(false);
          // Clearing every pending callback and message on this handler drops any running
          // countdown, so a resend restarts at 59 instead of ticking twice per second.
          this.parent.activity.handler.removeCallbacksAndMessages(null);
          this.parent.activity.handler.postDelayed(new SmsCountdownRunnable(this), 1000);

          // 界面变化
          int smsIndex = "验证码已发送至银行预留手机".length();
          String mobile = this.result.optString("mobile");
          int mobileLen = mobile.length();
          // Keeps the first three and last two digits, so "12345678901" becomes "123******01".
          String mobileStr = mobile.substring(0, 3) + "******" + mobile.substring(mobileLen - 2, mobileLen);
          SpannableStringBuilder builder = new SpannableStringBuilder();
          builder.append("验证码已发送至银行预留手机");
          builder.append(mobileStr);
          // Colours only the masked number, from smsIndex to its end, with 0xffee5400.
          builder.setSpan(new ForegroundColorSpan(0xffee5400), smsIndex, smsIndex + mobileStr.length(),
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          this.parent.activity.verifyInfoTxt.setText(builder);
          this.parent.activity.verifyCodeLayout.setVisibility(View.VISIBLE);
          this.parent.activity.fillBankInfoLayout.setVisibility(View.GONE);
          this.parent.activity.bindedPayLayout.setVisibility(View.GONE);
          this.parent.activity.cardExpireLayout.setVisibility(View.GONE);
          this.parent.activity.titleTxt.setText("安全验证");
          this.parent.activity.verifyCodeEdt.setText("");
          this.parent.activity.verifyCodeEdt.requestFocus();
          // 是否需要验证完整卡号
          String cardVerify = this.result.optString("card_verify");
          // Only "1" shows the full card number check. Its hint names the card tail and the bank
          // from activity.selectedCard.
          if ("1".equals(cardVerify)) {
            this.parent.activity.oldCardVerifyLayout.setVisibility(View.VISIBLE);
            String bankName = this.parent.activity.selectedCard.optString("name");
            String cardTail = this.parent.activity.selectedCard.optString("card_tail");
            this.parent.activity.verifyCardInfoTxt.setText("您的尾号为" + cardTail + "的" + bankName + "的完整卡号");
            // The large-payment toast shows only on the first send, not when resendPending is set.
            if (!this.parent.activity.resendPending) {
              this.parent.activity.showToast("为保护资金安全，大额支付时须安全验证");
            }
          } else {
            this.parent.activity.oldCardVerifyLayout.setVisibility(View.GONE);
          }
        }
        // This runs for both the success branch and the verification branch, with null as the last
        // argument.
        this.parent.activity.cacheBankInfo(this.result.optString("uin"), this.result.optString("safe_type"),
            this.result.optString("sec_key"), this.result.optString("seed_time"), null);
      } else if (("28026019".equals(retCode))) {
        this.parent.activity.onSessionExpired();
      } else {
        this.parent.activity.showPayErrorDialog(retCode, this.result.optString("retmsg"));
      }
    }
  }
}
