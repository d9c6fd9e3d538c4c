package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NetErrorKeyListener
  implements DialogInterface.OnKeyListener
{
  final ReportPage reportPage;

  NetErrorKeyListener(ReportPage paramReportPage)
  {
    this.reportPage = paramReportPage;
  }

  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // 4 is the back key
    if (paramInt == 4)
    {
      Analytics.onErrorWithTag(this.reportPage.context, "net error", ReportPage.class.getSimpleName());
      this.reportPage.closeDialog(paramDialogInterface);
    }
    return false;
  }
}
