package com.dallanex.creditcard.android;

import android.view.View;

class PageActionClickListener
  implements View.OnClickListener
{
  final PaymentInputView inputView;

  PageActionClickListener(PaymentInputView paramPaymentInputView)
  {
    this.inputView = paramPaymentInputView;
  }

  @Override
  public void onClick(View paramView)
  {
    Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100016", false);
    this.inputView.submitPayment();
  }
}
