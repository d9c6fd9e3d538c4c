/*
 * Confirm action that keeps a pay error's code and message and passes them to the pay screen when
 * the user confirms.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * OK of a pay error: a timed-out transaction closes the screen, other errors leave the form open.
 */
final class PayErrorListener implements ConfirmCallback {
    private final PayActivity activity;
    private final String code;
    private final String message;

    PayErrorListener(PayActivity activity, String code, String message) {
        this.activity = activity;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void onConfirm() {
        // Whether the screen closes or stays is decided inside handlePayError, from the stored
        // code.
        activity.handlePayError(code, message);
    }
}
