/*
 * Last task of the signup flow, on SignupAsyncTask. onPreExecute shows the signup progress dialog
 * and onFinally dismisses it. On success it logs an analytics event, shows a success toast, sets
 * RESULT_OK and finishes the hosting activity, the result that RegisterClickListener's request 2
 * waits for; a rejection shows the server message as a toast and an exception shows its message in
 * a dialog.
 */
package com.sankuai.hotel.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.SignupAsyncTask;
import com.sankuai.meituan.model.account.bean.RegisterResult;

import java.util.HashMap;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

/**
 * Final registration call with phone, password, code and dealId. On success it closes the signup
 * activity.
 */
final class RegisterStep3SignupTask extends SignupAsyncTask {

    final RegisterFragmentStep3 step;
    /**
     * Set in onPreExecute, dismissed in onFinally.
     */
    private Dialog progressDialog;

    RegisterStep3SignupTask(RegisterFragmentStep3 fragment, Context context, String phone, String pass, String code, int dealId) {
        // dealId is only passed on to the superclass; nothing here reads it.
        super(context, phone, pass, code, dealId);
        step = fragment;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        DialogUtils.showMessage(step.getActivity(), "", exception.getMessage(), 0);
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        progressDialog =
                DialogUtils.createProgressDialog(step.getActivity(),
                        step.getString(R.string.signup_msg_signup), true, null);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    protected final void onSuccess(RegisterResult result) throws Exception {
        super.onSuccess(result);
        if (result.getSuccess() == 0) {
            // Logs a login event with no extra parameters.
            MtAnalyzer.getInstance().logEvent("login", new HashMap());
            ToastUtil.showShortToast(step.getActivity(), step.getString(R.string.signup_success));
            // RESULT_OK tells the caller that signup succeeded.
            step.getActivity().setResult(Activity.RESULT_OK);
            // setResult has to come before finish, or the result would not reach the caller.
            step.getActivity().finish();
            return;
        } else {
            // Server rejections show as a toast. Exceptions open a message dialog instead.
            ToastUtil.showToast(step.getActivity(), result.getMsg());
            return;
        }
    }
}
