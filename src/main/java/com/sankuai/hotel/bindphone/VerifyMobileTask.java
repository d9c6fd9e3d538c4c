/*
 * Asks the server to send a verification code to the number typed as the new phone, sometimes
 * together with the old number, and acts on the sent flag in the result. Progress is shown from
 * onPreExecute to onFinished, and exceptions go to the user-locked dialog. Only flag 0 means the
 * code went out. That case is the one step that records fragment.newPhone, which BindMobileTask
 * later masks and RestorePhoneTextListener restores.
 */
package com.sankuai.hotel.bindphone;

import android.text.TextUtils;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.userlocked.UserLockedCallback;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyMobileRequest;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyMobileResult;

final class VerifyMobileTask extends UserLockedCallback {
    final ChangePhoneNumberFragment fragment;
    /**
     * Passed unchanged to VerifyMobileRequest; SendCodeConfirmListener creates the task with true.
     */
    private boolean needCheck;

    public VerifyMobileTask(ChangePhoneNumberFragment fragment, boolean flag) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.needCheck = flag;
    }

    @Override
    public final void onError(Exception exception) {
        UserLockedDialog.showUserLockedDialog(exception, this.fragment.getActivity());
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.showProgressDialog(R.string.getting_code);
    }

    @Override
    public final void onSuccess(Object result) {
        VerifyMobileResult verifyMobileResult = (VerifyMobileResult) result;
        if (verifyMobileResult != null) {
            switch (verifyMobileResult.getSentFlag()) {
                case 0:
                    // Takes a snapshot of the number the code was sent to. Enabling the bind
                    // button and sending message 0 then starts the resend countdown.
                    this.fragment.newPhone = this.fragment.newPhoneInput.getText().toString();
                    this.fragment.bindButton.setEnabled(true);
                    this.fragment.countdownHandler.sendEmptyMessage(0);
                    DialogUtils.showToast(this.fragment.getActivity(), Integer.valueOf(R.string.verify_code_mms_has_sent));
                    return;
                case 1:
                    DialogUtils.showDialogWithButton(this.fragment.getActivity(), this.fragment.getString(R.string.bind_mobile_phone_get_code_fail), verifyMobileResult.getErrorMsg(), 0);
                    return;
                case 2:
                    // Flag 2 shows the server's message with two buttons wired to the fragment's
                    // bindCancelListener and bindModifyListener.
                    DialogUtils.showDialogWithButton(this.fragment.getActivity(), this.fragment.getString(R.string.bind_mobile_phone_get_code_fail), verifyMobileResult.getErrorMsg(), 0, "确定", "取消", this.fragment.bindCancelListener, this.fragment.bindModifyListener);
                    return;
                case 3:
                    // Flag 3 shows a single button whose VerifyMobileRetryListener calls the host
                    // activity's onConfirm. Unknown flags and null results do nothing.
                    DialogUtils.showDialogWithButton(this.fragment.getActivity(), this.fragment.getString(R.string.bind_mobile_phone_get_code_fail), verifyMobileResult.getErrorMsg(), 0, "确定", null, new VerifyMobileRetryListener(this), null);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected final Object compute() {
        String newPhone = this.fragment.newPhoneInput.getText().toString();
        String oldPhone = null;
        // The old number is sent only when the fragment has a bound phone; otherwise oldPhone
        // stays null.
        if (!TextUtils.isEmpty(this.fragment.boundPhone)) {
            oldPhone = this.fragment.oldPhoneInput.getText().toString();
        }
        return (VerifyMobileResult) new VerifyMobileRequest(newPhone, oldPhone, this.needCheck).execute();
    }

    @Override
    public final void onFinished() {
        this.fragment.hideProgressDialog();
    }
}
