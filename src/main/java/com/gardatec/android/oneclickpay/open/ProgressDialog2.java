package com.gardatec.android.oneclickpay.open;

import android.app.Dialog;
import android.content.Context;

import unnamed.PayUtils;

public final class ProgressDialog2 extends Dialog {

  private Context context;

  public ProgressDialog2(Context context, int style) {
    super(context, style);
    this.context = context;
    // The content comes from the layout named com_gardatec_android_progress_dialog, which is
    // resolved by name at run time.
    this.setContentView(PayUtils.getLayoutId(this.context, "com_gardatec_android_progress_dialog"));
  }
}
