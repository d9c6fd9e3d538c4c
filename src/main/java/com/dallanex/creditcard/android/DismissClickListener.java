/*
 * Dialog button listener that hands the dialog to ReportPage.closeDialog whichever button was
 * pressed, ignoring the which argument.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final ReportPage reportPage;

  DismissClickListener(ReportPage reportPage)
  {
    this.reportPage = reportPage;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.reportPage.closeDialog(dialog);
  }
}
