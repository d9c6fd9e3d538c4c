/*
 * Resend task for step 2 on GetCodeTaskAsyncTask: onPreExecute shows the same progress text as
 * step 1, onFinally dismisses that dialog, and each hook calls super first. Results split three
 * ways: success opens a message dialog, a nonzero success value a toast with the server message,
 * and an exception a dialog with its message.
 */
package com.sankuai.hotel.account;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.GetCodeTaskAsyncTask;
import com.sankuai.meituan.model.account.bean.RegisterResult;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

/**
 * Sends the same request as step 1's get-code task, but stays on step 2 and only reports the
 * result.
 */
final class RegisterStep2ResendTask extends GetCodeTaskAsyncTask {

    final RegisterFragmentStep2 step;
    /**
     * Created in onPreExecute and dismissed in onFinally.
     */
    private Dialog progressDialog;

    RegisterStep2ResendTask(RegisterFragmentStep2 fragment, Context context, String phone) {
        super(context, phone);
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
                        step.getString(R.string.signup_msg_get_code), true, null);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    protected final void onSuccess(RegisterResult result) throws Exception {
        super.onSuccess(result);
        // 0 means the code was sent again; any other value falls to the toast branch.
        if (result.getSuccess() == 0) {
            String message = result.getMsg();
            // isEmpty is true for both a null and a zero-length message, so either one gets the
            // fallback text.
            if (TextUtils.isEmpty(message)) {
                // Fallback text used when the server sends no message.
                message = "\u9A8C\u8BC1\u7801\u5DF2\u53D1\u9001";
            }
            DialogUtils.showMessage(step.getActivity(), "", message, 0);
            return;
        } else {
            // Failures show as a toast. Exceptions open a message dialog instead.
            ToastUtil.showToast(step.getActivity(), result.getMsg());
            return;
        }
    }
}
