/*
 * Network task behind step 1's get-code button, built on GetCodeTaskAsyncTask with the entered
 * phone, which the superclass holds. Each hook calls super first: onPreExecute opens a progress
 * dialog, onSuccess moves on to step 2 or shows the server message, onException shows the
 * exception's message, and onFinally closes the dialog. Every UI call goes through
 * step.getActivity().
 */
package com.sankuai.hotel.account;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.GetCodeTaskAsyncTask;
import com.sankuai.meituan.model.account.bean.RegisterResult;

import unnamed.DialogUtils;

/**
 * Requests a verification code for phone in step 1. Moves to step 2 when the server reports
 * success.
 */
final class RegisterStep1GetCodeTask extends GetCodeTaskAsyncTask {

    final RegisterFragmentStep1 step;
    /**
     * Set in onPreExecute and read in onFinally; each task instance owns one dialog.
     */
    private Dialog progressDialog;

    RegisterStep1GetCodeTask(RegisterFragmentStep1 fragment, Context context,
            String phone) {
        super(context, phone);
        step = fragment;
    }

    @Override
    protected final void onException(Exception exception) {
        super.onException(exception);
        // Covers failures thrown by the request; a server answer with a nonzero success value
        // arrives through onSuccess instead.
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
        // Kept in a field so onFinally can close it.
        progressDialog =
                DialogUtils.createProgressDialog(step.getActivity(),
                        step.getString(R.string.signup_msg_get_code), true, null);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    protected final void onSuccess(RegisterResult result) throws Exception {
        super.onSuccess(result);
        // 0 is the success value. Any other value shows the server's message and stays on step 1.
        if (result.getSuccess() == 0) {
            // newInstance receives the same phone this request was sent for.
            RegisterFragmentStep2 nextStep =
                    RegisterFragmentStep2.newInstance(phone);
            FragmentTransaction transaction =
                    step.getActivity().getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever fragment R.id.fragment holds, here step 1.
            transaction.replace(R.id.fragment, nextStep);
            // The back stack entry lets Back return to phone entry.
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            DialogUtils.showMessage(step.getActivity(), "", result.getMsg(), 0);
        }
    }
}
