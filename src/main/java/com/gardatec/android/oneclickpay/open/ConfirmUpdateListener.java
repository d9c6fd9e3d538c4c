/*
 * Confirm action that hands control to the pay screen it was built with, which then shows its form
 * for updating the expiry date.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * "Update now" for an expired card: shows the expiry update form.
 */
final class ConfirmUpdateListener implements ConfirmCallback {
    private final PayActivity activity;

    ConfirmUpdateListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.showExpireUpdate();
    }
}
