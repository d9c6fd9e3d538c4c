/*
 * Runs the partner account registration and drives the register fragment's UI around it. A
 * progress dialog is shown before the request and hidden in onFinally, whichever way the task
 * ends. A failure shows an error dialog and a false result shows a short toast. A true result
 * shows a toast, returns the result name and phone to the calling activity, and closes it.
 */
package com.sankuai.hotel.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sankuai.hotel.R;

import unnamed.DialogUtils;
import unnamed.ErrorMessages;
import unnamed.ToastUtil;

final class PartnerRegisterTask extends PartnerAccountRegisterTask {
    final PartnerRegisterFragment fragment;
    /**
     * resultName and resultPhone are what the caller gets back, kept apart from the name and phone
     * sent in the request.
     */
    final String resultName;
    final String resultPhone;

    PartnerRegisterTask(PartnerRegisterFragment partnerRegisterFragment, Context context, long hotelId, String name, String phone, String email, String resultName, String resultPhone) {
        super(context, hotelId, name, phone, email);
        this.fragment = partnerRegisterFragment;
        this.resultName = resultName;
        this.resultPhone = resultPhone;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        // The data_error string is passed as the default message.
        String errorMessageWithDefault = ErrorMessages.getErrorMessageWithDefault(exception, this.fragment.getActivity(), this.fragment.getString(R.string.data_error));
        DialogUtils.showMessageWithButton(this.fragment.getActivity(), "错误", errorMessageWithDefault, 0, "知道了");
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        this.fragment.hideProgressDialog();
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        this.fragment.showProgressDialog(R.string.booking_partner_register_loading);
    }

    @Override
    protected final void onSuccess(Boolean registered) throws Exception {
        super.onSuccess(registered);
        if (registered.booleanValue()) {
            ToastUtil.showToastQuick(this.fragment.getActivity(), "注册成功");
            Intent intent = new Intent();
            intent.putExtra("name", this.resultName);
            intent.putExtra("phone", this.resultPhone);
            // The caller reads the name and phone extras.
            this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            this.fragment.getActivity().finish();
            // The return keeps the failure toast from showing after the activity has been
            // finished.
            return;
        }
        ToastUtil.showShortToast(this.fragment.getActivity(), "注册失败，请稍候再试");
    }
}
