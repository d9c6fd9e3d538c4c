/*
 * Runnable that scrolls both card forms of the pay screen to their bottom.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;

/**
 * Scrolls the card forms to their end so the focused field and the button stay above the keyboard.
 */
final class ScrollTask implements Runnable {
    private final PayActivity activity;

    ScrollTask(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Both forms are scrolled every time, whichever one is visible.
        activity.newCardLayout.fullScroll(View.FOCUS_DOWN);
        activity.bindedPayLayout.fullScroll(View.FOCUS_DOWN);
    }
}
