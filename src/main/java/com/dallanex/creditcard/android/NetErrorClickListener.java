/*
 * Dialog button listener for a network error that reports a "net error" tagged with ReportPage's
 * simple name, then closes the dialog through ReportPage.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class NetErrorClickListener
  implements DialogInterface.OnClickListener
{
  final ReportPage reportPage;

  NetErrorClickListener(ReportPage reportPage)
  {
    this.reportPage = reportPage;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Analytics.onErrorWithTag(this.reportPage.context, "net error", ReportPage.class.getSimpleName());
    this.reportPage.closeDialog(dialog);
  }
}
