/*
 * Submits the new phone number and the typed code to bind them to the account, showing a progress
 * dialog from onPreExecute until onFinished. On success it stores a masked copy of the number in
 * the fragment's userCenter and calls the fragment's onBindSuccess. A result that is not ok shows
 * the server's error message in a dialog, and exceptions go to the user-locked dialog.
 */
package com.sankuai.hotel.bindphone;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.userlocked.UserLockedCallback;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.account.datarequest.phone.BindMobileRequest;
import com.sankuai.meituan.model.account.datarequest.phone.BindMobileResult;

final class BindMobileTask extends UserLockedCallback {
    final ChangePhoneNumberFragment fragment;

    private BindMobileTask(ChangePhoneNumberFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    BindMobileTask(ChangePhoneNumberFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onError(Exception exception) {
        UserLockedDialog.showUserLockedDialog(exception, this.fragment.getActivity());
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.showProgressDialog(R.string.phonebinder_bind);
    }

    @Override
    public final void onSuccess(Object result) {
        BindMobileResult bindPhoneResult = (BindMobileResult) result;
        if (bindPhoneResult != null) {
            if (bindPhoneResult.isOk()) {
                // Hide the middle four digits of the new number
                String newPhoneStar = this.fragment.newPhone.substring(0, 3) + "****" + this.fragment.newPhone.substring(7);
                this.fragment.userCenter.setMobile(newPhoneStar);
                this.fragment.onBindSuccess();
                return;
            }
            DialogUtils.showDialogWithButton(this.fragment.getActivity(), this.fragment.getString(R.string.bind_mobile_phone_get_code_fail), bindPhoneResult.getErrorMsg(), 0);
        }
    }

    @Override
    protected final Object compute() {
        String mobile = this.fragment.newPhoneInput.getText().toString();
        String code = this.fragment.codeInput.getText().toString();
        return (BindMobileResult) new BindMobileRequest(mobile, code).execute();
    }

    @Override
    public final void onFinished() {
        this.fragment.hideProgressDialog();
    }
}
