/*
 * Checks in the background whether a nickname can be used, sending it with the app uuid as a
 * CheckNickRequest, and reports a rejection to the worker fragment's activity through
 * onUserNameError.
 */
package com.sankuai.hotel.signup;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.meituan.model.account.LoginErrorException;
import com.sankuai.meituan.model.account.datarequest.signup.CheckNickRequest;

import java.io.IOException;

final class CheckNickTask extends ResultLoader {

    final NickNameSignupActivity.WorkerFragment fragment;
    private String nickName;

    public CheckNickTask(NickNameSignupActivity.WorkerFragment workerFragment, String nickName) {
        super();
        fragment = workerFragment;
        this.nickName = nickName;
    }

    @Override
    public final void onError(Exception exception) {
        super.onError(exception);
        // Only a LoginErrorException's message is shown; other exceptions get no on-screen error
        // here beyond the superclass handling.
        if ((exception instanceof LoginErrorException) && fragment.getActivity() != null) {
            String message = exception.getMessage();
            ((NickNameSignupActivity) fragment.getActivity()).onUserNameError(message);
        }
    }

    @Override
    public final void onResult(Object result) {
        Boolean available = (Boolean) result;
        super.onResult(available);
        // A null result is treated like false: Boolean.FALSE or null shows the
        // nick_name_signup_name_error_same string, while Boolean.TRUE shows nothing. The activity
        // check also keeps getString from running on a detached fragment.
        if ((available == null || !available.booleanValue()) && fragment.getActivity() != null) {
            ((NickNameSignupActivity) fragment.getActivity())
                    .onUserNameError(fragment.getString(R.string.nick_name_signup_name_error_same));
        }
    }

    @Override
    protected final Object compute() throws IOException {
        return (new CheckNickRequest(nickName, AppEnvironment.uuid)).execute();
    }
}
