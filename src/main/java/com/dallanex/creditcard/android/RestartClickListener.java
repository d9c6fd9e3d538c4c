package com.dallanex.creditcard.android;

import android.view.View;

class RestartClickListener
  implements View.OnClickListener
{
  final PaymentInputView inputView;

  RestartClickListener(PaymentInputView paramPaymentInputView)
  {
    this.inputView = paramPaymentInputView;
  }

  @Override
  public void onClick(View paramView)
  {
    this.inputView.phoneConfirmed = false;
    this.inputView.confirmedPanel.setVisibility(8);
    this.inputView.inputPanel.setVisibility(0);
    this.inputView.hintPanel.setVisibility(0);
    this.inputView.phoneInput.setText("");
    this.inputView.phoneInput.setEnabled(true);
    this.inputView.setSendEnabled(true);
    this.inputView.confirmedPanel.startAnimation(this.inputView.createSlideAnimation(1, true));
    this.inputView.inputPanel.startAnimation(this.inputView.createSlideAnimation(1, false));
    Analytics.logEvent(this.inputView.activity, PageNameUtil.getPageName(PaymentInputView.class), "10100021", true);
  }
}
