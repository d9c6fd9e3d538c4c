/*
 * Cancel handler for the lottery progress dialog: cancelling the dialog cancels its
 * LotteryOrderTask, with interruption of the running call allowed.
 */
package com.sankuai.hotel.buy;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {

    final LotteryOrderTask task;

    TaskCancelListener(LotteryOrderTask task) {
        this.task = task;
    }

    public final void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
    }
}
