/*
 * Cancel action with an empty body; the dialog's own cancel handling is the only effect.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * "Continue paying" in the abandon dialog: the pay screen stays as it is.
 */
final class ContinueListener implements DialogCancelCallback {
    @Override
    public final void onCancel() {
    }
}
