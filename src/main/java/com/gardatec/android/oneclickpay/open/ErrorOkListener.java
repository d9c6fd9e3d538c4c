/*
 * Confirm action that keeps the error code and message from construction, then ends the pay screen
 * and passes both on to the caller's callback.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * OK of an error alert: the payment cannot go on, so the screen closes with the error.
 */
final class ErrorOkListener implements ConfirmCallback {
    private final PayActivity activity;
    private final String code;
    private final String message;

    ErrorOkListener(PayActivity activity, String code, String message) {
        this.activity = activity;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void onConfirm() {
        // Finish is requested before the callback runs, so the caller learns the result while the
        // screen is already closing.
        activity.finish();
        PayCallbackHolder.callback.onPayCallback(code, message);
    }
}
