/*
 * Click listener that logs an analytics event and then calls submitPayment, so the event is
 * recorded before submission starts.
 */
package com.dallanex.creditcard.android;

import android.view.View;

class PageActionClickListener
  implements View.OnClickListener
{
  final PaymentInputView inputView;

  PageActionClickListener(PaymentInputView inputView)
  {
    this.inputView = inputView;
  }

  @Override
  public void onClick(View view)
  {
    Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100016", false);
    this.inputView.submitPayment();
  }
}
