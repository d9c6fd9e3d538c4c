/*
 * Dialog button handler whose only action is to dismiss the dialog, whatever button was pressed.
 */
package com.sankuai.hotel.buy;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final BasicBuyFragment fragment;

    DismissDialogListener(BasicBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
