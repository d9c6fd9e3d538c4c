/*
 * Background task that sends a verification code to the phone number typed into the bind-new-phone
 * fragment. compute trims the input, saves it in the fragment's boundPhone for VerifyCodeTask to
 * read later, and runs the send request with the forceRefresh flag. onSuccess shows a toast for an
 * ok result and otherwise shows a confirm dialog or a plain message. Errors go to the user-locked
 * dialog, and onFinished hides the progress dialog.
 */
package com.sankuai.hotel.bindphone;

import com.sankuai.hotel.R;
import com.sankuai.hotel.userlocked.UserLockedCallback;
import com.sankuai.hotel.userlocked.UserLockedDialog;
import com.sankuai.meituan.model.account.datarequest.phone.SendNewRequest;
import com.sankuai.meituan.model.account.datarequest.phone.SendNewResult;

import unnamed.ToastUtil;

final class SendCodeTask extends UserLockedCallback {
    final BindNewPhoneNumberFragment fragment;
    private boolean forceRefresh;

    public SendCodeTask(BindNewPhoneNumberFragment fragment, boolean forceRefresh) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void onError(Exception exception) {
        UserLockedDialog.showUserLockedDialog(exception, fragment.getActivity());
    }

    @Override
    protected final void onPreExecute() {
        BindNewPhoneNumberFragment.access$2600(fragment, R.string.getting_code);
    }

    @Override
    public final void onSuccess(Object object) {
        SendNewResult result = (SendNewResult) object;
        // A null result shows nothing at all.
        if (result != null) {
            if (result.isOk()) {
                ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.verify_code_mms_has_sent));
            } else {
                SendNewResult.Data data = result.getData();
                // A failed result whose data sets the need-confirm flag gets a confirm dialog;
                // missing data or an unset flag falls back to a plain error message.
                if (data != null && data.isNeedconfirm()) {
                    fragment.showConfirmDialog(fragment.getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg());
                } else {
                    fragment.showMessage(fragment.getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg());
                }
            }
        }
    }

    @Override
    protected final Object compute() {
        fragment.boundPhone = fragment.phoneInput.getText().toString().trim();
        return new SendNewRequest(fragment.boundPhone, forceRefresh).execute();
    }

    @Override
    public final void onFinished() {
        fragment.hideProgressDialog();
    }
}
