/*
 * Registers an account in the background by sending mobile, password, nickname and the app uuid as
 * a SignupNickRequest. It then forwards the User to onSignupSuccess, any exception to
 * onSignupError, and the finish to onSignupFinally on the worker fragment's activity. Each forward
 * is skipped while the fragment has no activity.
 */
package com.sankuai.hotel.signup;

import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.hotel.userlocked.UserLockedCallback;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.signup.SignupNickRequest;

import java.io.IOException;

final class SignupNickTask extends UserLockedCallback {

    final NickNameSignupActivity.WorkerFragment fragment;
    private String mobile;
    private String nickName;
    private String password;

    public SignupNickTask(NickNameSignupActivity.WorkerFragment workerFragment, String mobile, String password, String nickName) {
        // The superclass receives whichever activity is attached at construction, or null if none;
        // later callbacks read the current activity through the fragment instead.
        super(workerFragment.getActivity());
        fragment = workerFragment;
        this.mobile = mobile;
        this.password = password;
        this.nickName = nickName;
    }

    @Override
    public final void onError(Exception exception) {
        super.onError(exception);
        if (fragment.getActivity() != null) {
            ((NickNameSignupActivity) fragment.getActivity()).onSignupError(exception);
        }
    }

    @Override
    public final void onResult(Object result) {
        User user = (User) result;
        super.onResult(user);
        if (fragment.getActivity() != null) {
            ((NickNameSignupActivity) fragment.getActivity()).onSignupSuccess(user);
        }
    }

    @Override
    public final Object compute() throws IOException {
        return (new SignupNickRequest(mobile, password, nickName, AppEnvironment.uuid)).execute();
    }

    @Override
    public final void onFinished() {
        super.onFinished();
        if (fragment.getActivity() != null) {
            ((NickNameSignupActivity) fragment.getActivity()).onSignupFinally();
        }
    }
}
