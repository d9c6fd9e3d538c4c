package com.dallanex.creditcard.android;

import android.widget.RelativeLayout;

class HeightSyncTask
  implements Runnable
{
  final RelativeLayout.LayoutParams params;
  final RelativeLayout layout;
  final BaseFormLayout formLayout;

  HeightSyncTask(BaseFormLayout paramBaseFormLayout, RelativeLayout.LayoutParams paramLayoutParams, RelativeLayout paramRelativeLayout)
  {
    this.formLayout = paramBaseFormLayout;
    this.params = paramLayoutParams;
    this.layout = paramRelativeLayout;
  }

  @Override
  public void run()
  {
    this.params.height = this.layout.getHeight();
  }
}
