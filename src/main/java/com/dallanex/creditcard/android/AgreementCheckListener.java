package com.dallanex.creditcard.android;

import android.widget.CompoundButton;

class AgreementCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PaymentInputView inputView;
  final int checkedDrawable;

  AgreementCheckListener(PaymentInputView paramPaymentInputView, int paramInt)
  {
    this.inputView = paramPaymentInputView;
    this.checkedDrawable = paramInt;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.inputView.rememberCardCheck.setButtonDrawable(this.checkedDrawable);
      Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100018", "同意", true);
    }
    else
    {
      this.inputView.rememberCardCheck.setButtonDrawable(ResourceUtil.getDrawableId(this.inputView.activity, "ump_checkbox_normal"));
      Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100018", "不同意", true);
    }
  }
}
