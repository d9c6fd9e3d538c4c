package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final ReportPage reportPage;

  DismissClickListener(ReportPage paramReportPage)
  {
    this.reportPage = paramReportPage;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.reportPage.closeDialog(paramDialogInterface);
  }
}
