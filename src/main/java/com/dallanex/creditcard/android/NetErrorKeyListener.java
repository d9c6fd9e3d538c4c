/*
 * Key listener for the network-error dialog; on the back key it reports a "net error" tagged with
 * ReportPage's simple name and closes the dialog.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NetErrorKeyListener
  implements DialogInterface.OnKeyListener
{
  final ReportPage reportPage;

  NetErrorKeyListener(ReportPage reportPage)
  {
    this.reportPage = reportPage;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // 4 is the back key
    if (keyCode == 4)
    {
      Analytics.onErrorWithTag(this.reportPage.context, "net error", ReportPage.class.getSimpleName());
      this.reportPage.closeDialog(dialog);
    }
    // False for every key, so the dialog's default key handling still runs afterwards.
    return false;
  }
}
