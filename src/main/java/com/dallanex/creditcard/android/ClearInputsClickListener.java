/*
 * Dialog button listener that empties the card number and expiry fields of a PaymentInputView.
 * Each field is null-checked, so a field not yet created is skipped.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class ClearInputsClickListener
  implements DialogInterface.OnClickListener
{
  final PaymentInputView inputView;

  ClearInputsClickListener(PaymentInputView inputView)
  {
    this.inputView = inputView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (this.inputView.cardNumberInput != null)
      this.inputView.cardNumberInput.setText("");
    if (this.inputView.expiryInput != null)
      this.inputView.expiryInput.setText("");
  }
}
