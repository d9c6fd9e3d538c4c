/*
 * Package-private OK handler created with the UPPayResultReceiver it belongs to. A click only
 * dismisses the dialog, so no further payment step starts from here.
 */
package com.sankuai.hotel.pay.uppay;

import android.content.DialogInterface;

/**
 * OK of the "payment failed" alert: only closes it.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
    final UPPayResultReceiver receiver;

    DialogOkListener(UPPayResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
