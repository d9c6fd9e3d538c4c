/*
 * Runnable that calls clearAllInputs with false, unlike RestartClickListener, which passes true.
 */
package com.dallanex.creditcard.android;

class ResetStateTask
  implements Runnable
{
  final PaymentInputView inputView;

  ResetStateTask(PaymentInputView inputView)
  {
    this.inputView = inputView;
  }

  @Override
  public void run()
  {
    this.inputView.clearAllInputs(false);
  }
}
