package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class ClearInputsClickListener
  implements DialogInterface.OnClickListener
{
  final PaymentInputView inputView;

  ClearInputsClickListener(PaymentInputView paramPaymentInputView)
  {
    this.inputView = paramPaymentInputView;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.inputView.cardNumberInput != null)
      this.inputView.cardNumberInput.setText("");
    if (this.inputView.expiryInput != null)
      this.inputView.expiryInput.setText("");
  }
}
