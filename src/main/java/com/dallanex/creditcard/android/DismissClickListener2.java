/*
 * Dialog click listener that dismisses its dialog, whichever button was pressed.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
