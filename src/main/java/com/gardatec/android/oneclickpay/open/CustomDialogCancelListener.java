/*
 * Cancel button handler for CustomDialog: it runs the dialog's cancelListener when one is set,
 * then dismisses the dialog whether or not a listener exists.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;

final class CustomDialogCancelListener implements View.OnClickListener {

    private CustomDialog dialog;

    CustomDialogCancelListener(final CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel();
        }
        dialog.dismiss();
    }
}
