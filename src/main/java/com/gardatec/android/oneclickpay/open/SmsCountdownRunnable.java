/*
 * One-second tick of the SMS resend countdown: it decrements countdownSeconds, relabels the resend
 * button with the count and reposts itself, until the count reaches 0, when the button is enabled
 * again.
 */
package com.gardatec.android.oneclickpay.open;

final class SmsCountdownRunnable implements Runnable {
  private SmsSendResultRunnable parent;

  SmsCountdownRunnable(final SmsSendResultRunnable parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    this.parent.parent.activity.countdownSeconds--;
    // Starting from 59, the label shows 58 down to 1, and the button is re-enabled on the 59th
    // tick.
    if (this.parent.parent.activity.countdownSeconds > 0) {
      this.parent.parent.activity.sendAgainButton.setText("重新获取" + " " + this.parent.parent.activity.countdownSeconds);
      this.parent.parent.activity.handler.postDelayed(this, 1000);
    } else {
      this.parent.parent.activity.sendAgainButton.setText("重新获取" + " ");
      this.parent.parent.activity.sendAgainButton.setClickable(true);
      this.parent.parent.activity.sendAgainButton.setEnabled(true);
    }
  }
}
