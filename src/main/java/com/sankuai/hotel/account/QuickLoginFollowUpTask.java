/*
 * Second stage of a quick login, started from QuickLoginTask once the login call succeeds.
 */
package com.sankuai.hotel.account;

import android.app.Activity;
import android.content.Context;

import com.sankuai.hotel.common.asynctask.UserInfoAsyncTask;
import com.sankuai.meituan.model.account.bean.User;

/**
 * After a quick login, fetches the user's information, logs the user in with it and closes the
 * login screen with RESULT_OK.
 */
final class QuickLoginFollowUpTask extends UserInfoAsyncTask {

    final QuickLoginFragment fragment;

    QuickLoginFollowUpTask(QuickLoginFragment quickLoginFragment, Context context) {
        super(context);
        this.fragment = quickLoginFragment;
    }

    @Override
    protected final void onSuccess(User user) throws Exception {
        super.onSuccess(user);
        // Logs in with the user already held by userCenter, not the user parameter, after the base
        // class has handled it.
        fragment.userCenter.login(fragment.userCenter.getUser());
        // The fragment may be detached by the time the request finishes, leaving no activity to
        // close.
        if (fragment.getActivity() != null) {
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
