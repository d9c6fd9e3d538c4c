/*
 * A SignupCallback that only writes the mobile number and user to the debug log, leaving the
 * password out.
 */
package com.sankuai.hotel.signup;

import com.sankuai.meituan.model.account.bean.User;

import roboguice.util.Ln;

final class LoggingSignupCallback
        implements SignupCallback {

    LoggingSignupCallback() {
    }

    @Override
    public final void onSignUp(String mobile, String password, User user) {
        Ln.d("emptyCallbacks onSignUp?mobile=%s&user=%s", mobile, user.toString());
    }
}
