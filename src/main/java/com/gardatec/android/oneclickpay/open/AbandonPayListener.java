/*
 * Confirm action of the leave-payment dialog: finishes the pay screen, then reports code -1
 * through the static callback holder.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * Confirms leaving the payment: the screen closes and the caller hears it was not paid.
 */
final class AbandonPayListener implements ConfirmCallback {
    private final PayActivity activity;

    AbandonPayListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.finish();
        // finish only requests the close, so the callback still runs in this same call.
        PayCallbackHolder.callback.onPayCallback("-1", "用户取消支付");
    }
}
