/*
 * Cancel action tied to one pay screen; it runs the pay button's click again directly.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * "Not now" for a card close to expiry: pays with the saved card without asking again this time.
 */
final class DelayUpdateListener implements DialogCancelCallback {
    private final PayActivity activity;

    DelayUpdateListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        // The flag is reset before the click, and the order matters because performClick runs the
        // button's listener at once, on this thread, and that listener then sees the new value.
        activity.expireRemindShown = false;
        activity.confirmPayButton.performClick();
    }
}
