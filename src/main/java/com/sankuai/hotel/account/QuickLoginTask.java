/*
 * First stage of a quick login: the code check runs behind a progress dialog with the login button
 * disabled. Success chains to QuickLoginFollowUpTask through QuickLoginFragment.startFollowUpTask.
 */
package com.sankuai.hotel.account;

import android.app.Dialog;
import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.account.QuickLoginAsyncTask;
import com.sankuai.meituan.model.account.bean.User;

import unnamed.DialogUtils;

/**
 * Logs in with the number and its code. The user it returns is stored by the base task; the full
 * user information is fetched next.
 */
final class QuickLoginTask extends QuickLoginAsyncTask {

    final QuickLoginFragment fragment;
    /**
     * Created in onPreExecute and dismissed in onFinally; it is null before the task starts.
     */
    private Dialog progressDialog;

    QuickLoginTask(QuickLoginFragment quickLoginFragment, Context context, String mobile, String code,
            long cityId, String deviceId) {
        super(context, mobile, code, cityId, deviceId);
        this.fragment = quickLoginFragment;
    }

    @Override
    protected final void onPreExecute() throws Exception {
        super.onPreExecute();
        fragment.loginButton.setEnabled(false);
        progressDialog = DialogUtils.createProgressDialog(fragment.getActivity(),
                fragment.getString(R.string.login_loading), false, null);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    protected final void onSuccess(User user) throws Exception {
        // super runs first so the base task stores the user before the follow-up reads it from
        // userCenter.
        super.onSuccess(user);
        QuickLoginFragment.startFollowUpTask(fragment);
    }

    @Override
    protected final void onException(Exception e) throws RuntimeException {
        super.onException(e);
        // Errors appear as a dialog with an empty title and the exception's message.
        DialogUtils.showMessage(fragment.getActivity(), "", e.getMessage(), 0);
    }

    @Override
    protected final void onFinally() throws RuntimeException {
        super.onFinally();
        DialogUtils.dismissDialog(progressDialog);
        fragment.loginButton.setEnabled(true);
    }
}
