/*
 * Click handler that sends the typed new and old numbers to getVerifyCode in a RoboAsyncTask. On
 * success it records the new number in phoneForCode, the value ChangePhoneListener later requires,
 * and shows a toast. Otherwise it shows the server's message or the exception's in a dialog.
 */
package com.sankuai.hotel.buy;

import android.view.View;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.dataset.PhoneBindResult;

import roboguice.util.RoboAsyncTask;

import unnamed.ToastUtil;

/**
 * Asks for a code for the typed new number; once it is sent, that number is the one the code was
 * requested for.
 */
final class GetCodeListener implements View.OnClickListener {
    final PhoneBinderActivity activity;

    GetCodeListener(PhoneBinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both fields are read on the UI thread at the click, so later edits do not change what
        // this request sends.
        final String mobile = activity.newPhone.getText().toString().trim();
        final String oldMobile = activity.oldPhone.getText().toString().trim();
        new RoboAsyncTask<PhoneBindResult>(activity) {
            @Override
            public PhoneBindResult call() throws Exception {
                return activity.mPhoneBinderDataSet.getVerifyCode(mobile, oldMobile, false);
            }

            @Override
            protected void onSuccess(PhoneBindResult result) {
                if (result.isSuccess()) {
                    // Only a successful send updates phoneForCode; a failure keeps whatever number
                    // an earlier send left there.
                    activity.phoneForCode = mobile;
                    ToastUtil.show(activity, activity.getString(R.string.verify_code_mms_has_sent));
                } else {
                    DialogUtils.showDialogWithButton(activity, activity.getString(R.string.bind_mobile_phone_get_code_fail),
                            result.getMessage(), 0);
                }
            }

            @Override
            protected void onException(Exception e) {
                DialogUtils.showDialogWithButton(activity, "", e.getMessage(), 0);
            }
        }.execute();
    }
}
