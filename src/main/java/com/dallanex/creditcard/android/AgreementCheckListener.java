/*
 * Reacts to the remember-card checkbox being toggled by swapping the checkbox's button drawable
 * and logging the same analytics event id, with an agree or disagree label.
 */
package com.dallanex.creditcard.android;

import android.widget.CompoundButton;

class AgreementCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PaymentInputView inputView;
  final int checkedDrawable;

  AgreementCheckListener(PaymentInputView inputView, int checkedDrawable)
  {
    this.inputView = inputView;
    this.checkedDrawable = checkedDrawable;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      this.inputView.rememberCardCheck.setButtonDrawable(this.checkedDrawable);
      Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100018", "同意", true);
    }
    else
    {
      // The unchecked drawable is looked up by resource name on every toggle, while the checked
      // one is the id passed in at construction.
      this.inputView.rememberCardCheck.setButtonDrawable(ResourceUtil.getDrawableId(this.inputView.activity, "ump_checkbox_normal"));
      Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100018", "不同意", true);
    }
  }
}
