/*
 * Wraps MainBasicMapActivity.loadLocation in a Runnable so it can be posted to run later.
 */
package com.sankuai.hotel;

/**
 * Starts the first location request of a map screen.
 */
final class AutoLoadLocationRunnable implements Runnable {
    final MainBasicMapActivity activity;

    AutoLoadLocationRunnable(MainBasicMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadLocation();
    }
}
