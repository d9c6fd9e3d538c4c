package com.dallanex.creditcard.android;

import android.widget.RelativeLayout;

class HeightSyncTask
  implements Runnable
{
  final RelativeLayout.LayoutParams params;
  final RelativeLayout layout;
  final PaymentFormLayout formLayout;

  HeightSyncTask(PaymentFormLayout paramPaymentFormLayout, RelativeLayout.LayoutParams paramLayoutParams, RelativeLayout paramRelativeLayout)
  {
    this.formLayout = paramPaymentFormLayout;
    this.params = paramLayoutParams;
    this.layout = paramRelativeLayout;
  }

  @Override
  public void run()
  {
    this.params.height = this.layout.getHeight();
  }
}
