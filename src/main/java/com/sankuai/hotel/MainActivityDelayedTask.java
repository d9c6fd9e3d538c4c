/*
 * Runnable that sets the activity's backCounter back to zero when it runs, for use as a delayed
 * task.
 */
package com.sankuai.hotel;

final class MainActivityDelayedTask implements Runnable {
    final MainActivity activity;

    MainActivityDelayedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.backCounter = 0;
    }
}
