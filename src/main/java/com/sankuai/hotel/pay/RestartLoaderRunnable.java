/*
 * Runnable whose run() calls the result activity's loadOrder, so order loading can be scheduled as
 * a task.
 */
package com.sankuai.hotel.pay;

final class RestartLoaderRunnable implements Runnable {
    final PayResultActivity activity;

    RestartLoaderRunnable(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadOrder();
    }
}
