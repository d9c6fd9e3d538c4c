/*
 * Click handler that reads the new number and code from PhoneBinderActivity. It refuses to bind
 * unless the number equals phoneForCode, which GetCodeListener sets once a code has been sent.
 * Otherwise it runs bindMobile in a RoboAsyncTask, and the result picks the confirm dialog or an
 * error dialog.
 */
package com.sankuai.hotel.buy;

import android.text.TextUtils;
import android.view.View;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.dataset.PhoneBindResult;

import roboguice.util.RoboAsyncTask;

/**
 * Binds the typed number with the typed code, or shows the mismatch dialog when the number is not
 * the one the code was requested for.
 */
final class ChangePhoneListener implements View.OnClickListener {
    final PhoneBinderActivity activity;

    ChangePhoneListener(PhoneBinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final String mobile = activity.newPhone.getText().toString().trim();
        final String code = activity.code.getText().toString().trim();
        // mobile is never null, so while no code has been sent and phoneForCode is still null,
        // this check fails and the mismatch dialog shows instead of a request.
        if (!TextUtils.equals(mobile, activity.phoneForCode)) {
            PhoneBinderActivity.showPhoneMismatchDialog(activity);
            return;
        }
        new RoboAsyncTask<PhoneBindResult>(activity) {
            @Override
            public PhoneBindResult call() throws Exception {
                // Runs off the UI thread; onSuccess and onException run back on it, so they may
                // show dialogs.
                return activity.mPhoneBinderDataSet.bindMobile(mobile, code);
            }

            @Override
            protected void onSuccess(PhoneBindResult result) {
                if (result.isSuccess()) {
                    PhoneBinderActivity.showBindConfirmDialog(activity);
                } else {
                    DialogUtils.showDialogWithButton(activity,
                            activity.getString(R.string.bind_mobile_phone_dialog_title_bind_fail), result.getMessage(), 0);
                }
            }

            @Override
            protected void onException(Exception e) {
                // An exception shows its own message under an empty title.
                DialogUtils.showDialogWithButton(activity, "", e.getMessage(), 0);
            }
        }.execute();
    }
}
