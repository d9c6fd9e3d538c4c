/*
 * Closes the dialog through ReportPage on every key event, not only back, and returns true so the
 * dialog's own key handling never runs.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener
  implements DialogInterface.OnKeyListener
{
  final ReportPage reportPage;

  DismissKeyListener(ReportPage reportPage)
  {
    this.reportPage = reportPage;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    this.reportPage.closeDialog(dialog);
    return true;
  }
}
