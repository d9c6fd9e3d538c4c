/*
 * Background task that checks the SMS code typed into the bind-new-phone fragment against the
 * number SendCodeTask saved in boundPhone. On an ok result it stores a masked copy of that number
 * in userCenter and passes the result's message to access$2900; otherwise it shows a bind-fail
 * message. Errors go to the user-locked dialog, and onFinished hides the progress dialog.
 */
package com.sankuai.hotel.bindphone;

import com.sankuai.hotel.R;
import com.sankuai.hotel.userlocked.UserLockedCallback;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyNewRequest;

final class VerifyCodeTask extends UserLockedCallback {
    final BindNewPhoneNumberFragment fragment;

    private VerifyCodeTask(BindNewPhoneNumberFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exception) {
        UserLockedDialog.showUserLockedDialog(exception, fragment.getActivity());
    }

    @Override
    protected final void onPreExecute() {
        BindNewPhoneNumberFragment.access$2800(fragment, R.string.getting_code);
    }

    @Override
    public final void onSuccess(Object object) {
        TwoStepVerificationResult result = (TwoStepVerificationResult) object;
        if (result != null) {
            if (result.isOk()) {
                // Keeps the first three characters and everything from index 7 on, so 13812345678
                // becomes 138****5678; boundPhone needs at least seven characters or substring
                // throws.
                String maskedMobile = fragment.boundPhone.substring(0, 3) + "****" + fragment.boundPhone.substring(7);
                fragment.userCenter.setMobile(maskedMobile);
                BindNewPhoneNumberFragment.access$2900(fragment, result.getErrorMsg());
            } else {
                fragment.showMessage(fragment.getString(R.string.bind_mobile_phone_dialog_title_bind_fail),
                        fragment.getString(R.string.verify_fail));
            }
        }
    }

    @Override
    protected final Object compute() {
        String verifyCode = fragment.codeInput.getText().toString().trim();
        return new VerifyNewRequest(fragment.boundPhone, verifyCode).execute();
    }

    @Override
    public final void onFinished() {
        fragment.hideProgressDialog();
    }

    /**
     * The byte argument is ignored; this constructor only lets package code reach the private one.
     */
    VerifyCodeTask(BindNewPhoneNumberFragment fragment, byte b) {
        this(fragment);
    }
}
