package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener
  implements DialogInterface.OnKeyListener
{
  final ReportPage reportPage;

  DismissKeyListener(ReportPage paramReportPage)
  {
    this.reportPage = paramReportPage;
  }

  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    this.reportPage.closeDialog(paramDialogInterface);
    return true;
  }
}
