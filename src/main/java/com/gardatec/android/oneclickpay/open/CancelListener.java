/*
 * A DialogCancelCallback with an empty body; choosing cancel changes no state.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * Cancel of the update dialog: nothing to do, the dialog closes itself.
 */
final class CancelListener implements DialogCancelCallback {
    @Override
    public final void onCancel() {
    }
}
