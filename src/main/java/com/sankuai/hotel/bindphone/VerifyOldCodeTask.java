/*
 * Checks the code the user typed through the old-number verification request and, when the server
 * accepts it, tells the host activity to move on. Progress is shown from onPreExecute until
 * onFinished, and exceptions go to the user-locked dialog. A result that is not ok shows a fixed
 * verify-failed message, and a null result shows nothing.
 */
package com.sankuai.hotel.bindphone;

import com.sankuai.hotel.R;
import com.sankuai.hotel.userlocked.UserLockedCallback;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyOldRequest;

import unnamed.ToastUtil;

final class VerifyOldCodeTask extends UserLockedCallback {
    final VerifyOldPhoneNumberFragment fragment;

    private VerifyOldCodeTask(VerifyOldPhoneNumberFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    VerifyOldCodeTask(VerifyOldPhoneNumberFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onError(Exception exception) {
        UserLockedDialog.showUserLockedDialog(exception, this.fragment.getActivity());
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.showProgressDialog(R.string.phonebinder_verify_binded);
    }

    @Override
    public final void onSuccess(Object result) {
        TwoStepVerificationResult verificationResult = (TwoStepVerificationResult) result;
        if (verificationResult != null) {
            if (verificationResult.isOk()) {
                // Returns silently if the fragment has been detached, since both the toast and the
                // callback need the activity.
                if (this.fragment.getActivity() == null) {
                    return;
                }
                ToastUtil.showShortToast(this.fragment.getActivity(), this.fragment.getString(R.string.verify_ok));
                // Requires the host activity to implement OnVerifySuccessListener; any other
                // activity makes this cast throw ClassCastException.
                OnVerifySuccessListener listener = (OnVerifySuccessListener) this.fragment.getActivity();
                if (listener != null) {
                    listener.onVerifySuccess();
                    return;
                }
                return;
            }
            this.fragment.showMessage(this.fragment.getString(R.string.bind_mobile_phone_dialog_title_verify_binded_fail), this.fragment.getString(R.string.verify_fail));
        }
    }

    @Override
    protected final Object compute() {
        // Trimmed so that spaces typed before or after the code are not sent.
        String code = this.fragment.codeInput.getText().toString().trim();
        return (TwoStepVerificationResult) new VerifyOldRequest(code).execute();
    }

    @Override
    public final void onFinished() {
        this.fragment.hideProgressDialog();
    }
}
