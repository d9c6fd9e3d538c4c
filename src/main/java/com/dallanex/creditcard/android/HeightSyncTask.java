/*
 * Runnable that copies a RelativeLayout's current height into a LayoutParams object. getHeight is
 * 0 until the layout has been laid out, so it must run after that.
 */
package com.dallanex.creditcard.android;

import android.widget.RelativeLayout;

class HeightSyncTask
  implements Runnable
{
  final RelativeLayout.LayoutParams params;
  final RelativeLayout layout;
  final BaseFormLayout formLayout;

  HeightSyncTask(BaseFormLayout formLayout, RelativeLayout.LayoutParams params, RelativeLayout layout)
  {
    this.formLayout = formLayout;
    this.params = params;
    this.layout = layout;
  }

  @Override
  public void run()
  {
    this.params.height = this.layout.getHeight();
  }
}
