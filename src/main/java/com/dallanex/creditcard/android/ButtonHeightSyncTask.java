/*
 * Runnable that gives a button the card number field's current height, which is 0 until that field
 * has been laid out.
 */
package com.dallanex.creditcard.android;

import android.widget.Button;

class ButtonHeightSyncTask
  implements Runnable
{
  final PaymentInputView inputView;
  final Button button;

  ButtonHeightSyncTask(PaymentInputView inputView, Button button)
  {
    this.inputView = inputView;
    this.button = button;
  }

  @Override
  public void run()
  {
    this.button.setHeight(this.inputView.cardNumberInput.getHeight());
  }
}
