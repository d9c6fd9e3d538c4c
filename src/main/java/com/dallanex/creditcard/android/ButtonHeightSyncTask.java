package com.dallanex.creditcard.android;

import android.widget.Button;

class ButtonHeightSyncTask
  implements Runnable
{
  final PaymentInputView inputView;
  final Button button;

  ButtonHeightSyncTask(PaymentInputView paramPaymentInputView, Button paramButton)
  {
    this.inputView = paramPaymentInputView;
    this.button = paramButton;
  }

  @Override
  public void run()
  {
    this.button.setHeight(this.inputView.cardNumberInput.getHeight());
  }
}
