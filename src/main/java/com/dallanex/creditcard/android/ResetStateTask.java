package com.dallanex.creditcard.android;

class ResetStateTask
  implements Runnable
{
  final PaymentInputView inputView;

  ResetStateTask(PaymentInputView paramPaymentInputView)
  {
    this.inputView = paramPaymentInputView;
  }

  @Override
  public void run()
  {
    this.inputView.clearAllInputs(false);
  }
}
