/*
 * Verification task for step 2 on VerifyAsyncTask, which holds the phone and the entered code. It
 * shows a progress dialog with the verify text in onPreExecute and closes it in onFinally;
 * onSuccess either moves to step 3 or keeps step 2 with a toast, and onException shows the
 * exception's message in a dialog.
 */
package com.sankuai.hotel.account;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.VerifyAsyncTask;
import com.sankuai.meituan.model.account.bean.RegisterResult;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

/**
 * Checks the entered code for phone. On success it opens step 3 with the phone and the code.
 */
final class RegisterStep2VerifyTask extends VerifyAsyncTask {

    final RegisterFragmentStep2 step;
    /**
     * Set in onPreExecute, dismissed in onFinally.
     */
    private Dialog progressDialog;

    RegisterStep2VerifyTask(RegisterFragmentStep2 fragment, Context context, String phone, String code) {
        super(context, phone, code);
        step = fragment;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        // Thrown failures get a dialog; server rejections go to the toast in onSuccess.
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
                        step.getString(R.string.signup_msg_verify_code), true, null);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    protected final void onSuccess(RegisterResult result) throws Exception {
        super.onSuccess(result);
        // 0 is success here, as in the other signup tasks.
        if (result.getSuccess() == 0) {
            RegisterFragmentStep3 nextStep =
                    RegisterFragmentStep3.newInstance(phone, verifyCode);
            FragmentTransaction transaction =
                    step.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, nextStep);
            // Back from step 3 returns to code entry.
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        } else {
            // A rejected code shows the server message as a toast and keeps the user on step 2.
            ToastUtil.showToast(step.getActivity(), result.getMsg());
            return;
        }
    }
}
