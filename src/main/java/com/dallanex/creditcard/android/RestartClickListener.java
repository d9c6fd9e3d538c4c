/*
 * Returns the payment form to manual entry. It clears the saved-card flag, hides the masked card
 * section (8 is GONE) and shows the input section and remember-card row (0 is VISIBLE). It then
 * empties and re-enables the phone field, clears the other inputs and animates both sections
 * before logging the click.
 */
package com.dallanex.creditcard.android;

import android.view.View;

class RestartClickListener
  implements View.OnClickListener
{
  final PaymentInputView inputView;

  RestartClickListener(PaymentInputView inputView)
  {
    this.inputView = inputView;
  }

  @Override
  public void onClick(View view)
  {
    this.inputView.cardSaved = false;
    this.inputView.maskedCardSection.setVisibility(8);
    this.inputView.inputSection.setVisibility(0);
    this.inputView.rememberCardRow.setVisibility(0);
    this.inputView.phoneInput.setText("");
    this.inputView.phoneInput.setEnabled(true);
    this.inputView.clearAllInputs(true);
    this.inputView.maskedCardSection.startAnimation(this.inputView.createAnimation(1, true));
    this.inputView.inputSection.startAnimation(this.inputView.createAnimation(1, false));
    Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100021", true);
  }
}
