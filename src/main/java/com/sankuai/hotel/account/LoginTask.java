/*
 * Runs a password login for a LoginFragment and drives that fragment's screen around the request.
 * onPreExecute disables the login button and shows a progress dialog. onFinally dismisses the
 * dialog and turns the button back on. A success is tracked, and when the fragment holds no
 * callback the hosting activity closes with RESULT_OK. An exception hands its message to the
 * fragment's error handler.
 */
package com.sankuai.hotel.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.LoginAsyncTask;
import com.sankuai.meituan.model.account.bean.User;

import unnamed.DialogUtils;

final class LoginTask extends LoginAsyncTask {

    /**
     * Created and shown in onPreExecute and dismissed in onFinally; it stays null until
     * onPreExecute has run.
     */
    private Dialog progressDialog;

    /**
     * Each hook reads this fragment's button, callback and activity at call time rather than
     * copying them at construction.
     */
    final LoginFragment loginFragment;

    LoginTask(LoginFragment fragment, Context context, String account, String password, String verifyCode,
            String sessionToken) {
        super(context, account, password, verifyCode, sessionToken);
        loginFragment = fragment;
    }

    @Override
    protected final void onException(Exception e) {
        super.onException(e);
        if (loginFragment.loginCallback != null) {
            LoginCallback callback = loginFragment.loginCallback;
            e.getMessage();
        }
        // Runs whether or not a callback is set; the message may be null for an exception built
        // without one.
        LoginFragment.handleLoginError(loginFragment, e.getMessage());
    }

    @Override
    protected final void onFinally() {
        super.onFinally();
        DialogUtils.dismissDialog(progressDialog);
        // When the fragment has no button, only the dialog is dismissed.
        if (loginFragment.loginButton != null) {
            loginFragment.loginButton.setEnabled(true);
        }
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        if (loginFragment.loginButton != null) {
            loginFragment.loginButton.setEnabled(false);
        }
        progressDialog = DialogUtils.createProgressDialog(loginFragment.getActivity(), loginFragment
                .getString(R.string.login_loading), false, null);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    protected final void onSuccess(User user) throws Exception {
        super.onSuccess(user);
        // Tracking happens before either branch, so it is recorded even when the activity is about
        // to finish.
        LoginFragment.trackLogin(loginFragment);
        if (loginFragment.loginCallback != null) {
            LoginCallback callback = loginFragment.loginCallback;
        } else {
            // With no callback to notify, the caller of the activity receives RESULT_OK and the
            // login screen closes.
            loginFragment.getActivity().setResult(Activity.RESULT_OK);
            loginFragment.getActivity().finish();
        }
    }
}
