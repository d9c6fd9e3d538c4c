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
      this.inputView.agreementCheckBox.setButtonDrawable(this.checkedDrawable);
      Analytics.logEvent(this.inputView.activity, PageNameUtil.getPageName(PaymentInputView.class), "10100018", "同意", true);
    }
    else
    {
      this.inputView.agreementCheckBox.setButtonDrawable(ResourceUtil.getDrawableId(this.inputView.activity, "ump_checkbox_normal"));
      Analytics.logEvent(this.inputView.activity, PageNameUtil.getPageName(PaymentInputView.class), "10100018", "不同意", true);
    }
  }
}
