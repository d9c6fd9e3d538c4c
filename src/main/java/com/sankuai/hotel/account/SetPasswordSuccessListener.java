/*
 * Click listener for the success dialog button: it sets RESULT_OK on the task's activity and
 * finishes it, so the caller learns the password was set.
 */
package com.sankuai.hotel.account;

import android.app.Activity;
import android.view.View;

final class SetPasswordSuccessListener implements View.OnClickListener {

    final SetPasswordTask task;

    SetPasswordSuccessListener(SetPasswordTask setPasswordTask) {
        this.task = setPasswordTask;
    }

    @Override
    public final void onClick(View view) {
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
