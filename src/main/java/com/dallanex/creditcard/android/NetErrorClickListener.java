package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class NetErrorClickListener
  implements DialogInterface.OnClickListener
{
  final ReportPage reportPage;

  NetErrorClickListener(ReportPage paramReportPage)
  {
    this.reportPage = paramReportPage;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Analytics.onErrorWithTag(this.reportPage.context, "net error", ReportPage.class.getSimpleName());
    this.reportPage.closeDialog(paramDialogInterface);
  }
}
