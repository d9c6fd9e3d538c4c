/*
 * Dialog button listener that cancels the dialog whatever button was pressed, which also runs the
 * dialog's cancel listener if one is set.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final DallanexActivity activity;

    CancelListener(DallanexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int v) {
        dialog.cancel();
    }
}
