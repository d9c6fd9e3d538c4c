/*
 * Requests a verification code for the old-number step, showing a progress dialog until the call
 * ends. SendOldRequest takes no arguments, so nothing is read from the fragment's fields. On
 * success it focuses the code field, sends message 0 to the fragment's handler and shows a toast
 * saying the code was sent. A result that is not ok shows a fixed could-not-get-code message
 * rather than the server's text, and exceptions go to the user-locked dialog.
 */
package com.sankuai.hotel.bindphone;

import com.sankuai.hotel.R;
import com.sankuai.hotel.userlocked.UserLockedCallback;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.account.datarequest.phone.SendOldRequest;
import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;

import unnamed.ToastUtil;

final class SendOldCodeTask extends UserLockedCallback {
    final VerifyOldPhoneNumberFragment fragment;

    private SendOldCodeTask(VerifyOldPhoneNumberFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    SendOldCodeTask(VerifyOldPhoneNumberFragment fragment, byte unused) {
        this(fragment);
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
        TwoStepVerificationResult verificationResult = (TwoStepVerificationResult) result;
        // A null result does nothing beyond the progress dialog being hidden in onFinished.
        if (verificationResult != null) {
            if (verificationResult.isOk()) {
                this.fragment.codeInput.requestFocus();
                this.fragment.handler.sendEmptyMessage(0);
                ToastUtil.showShortToast(this.fragment.getActivity(), this.fragment.getString(R.string.verify_code_mms_has_sent));
                return;
            }
            this.fragment.showMessage(this.fragment.getString(R.string.bind_mobile_phone_get_code_fail), this.fragment.getString(R.string.can_not_get_code));
        }
    }

    @Override
    protected final Object compute() {
        return (TwoStepVerificationResult) new SendOldRequest().execute();
    }

    @Override
    public final void onFinished() {
        this.fragment.hideProgressDialog();
    }
}
