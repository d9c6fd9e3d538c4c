/*
 * OK button handler for CustomDialog: it calls confirmListener if one is set, then dismisses, so
 * the callback runs while the dialog is still showing.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;

final class CustomDialogOkListener implements View.OnClickListener {

    private CustomDialog dialog;

    CustomDialogOkListener(final CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onConfirm();
        }
        dialog.dismiss();
    }
}
