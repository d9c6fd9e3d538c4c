/*
 * Gates an activity on the user being logged in. authorization checks UserCenter and either calls
 * the subclass's authorizationSuc or launches LoginActivity for a result. When that result comes
 * back OK and the user is now logged in, the activity marks its own result OK and calls
 * authorizationSuc. Any other outcome leaves it waiting with no callback.
 */
package com.sankuai.hotel.base;

import android.app.Activity;
import android.content.Intent;

import com.google.inject.Inject;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.meituan.model.account.UserCenter;

public abstract class AccountAuthenticatorActivity extends ActionBarActivity implements AccountAuthenticator {
    /**
     * Lets onActivityResult tell the login result apart from other requests.
     */
    private static final int CODE_REQUEST_LOGIN = 1;

    @Inject
    private UserCenter mUserCenter;

    @Override
    public boolean isValidAuthorization() {
        return mUserCenter.isLogin();
    }

    @Override
    public void authorization() {
        //判断帐号权限
        if (isValidAuthorization()) {
            authorizationSuc();
        } else {
            authorizationFail();
        }
    }

    @Override
    public Intent createLoginIntent() {
        return new Intent(getApplicationContext(), LoginActivity.class);
    }

    @Override
    public void authorizationFail() {
        startLoginActivity();
    }

    @Override
    public void startLoginActivity() {
        startActivityForResult(createLoginIntent(), CODE_REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_LOGIN) {
            onLoginResult(resultCode, data);
        }
    }

    protected void onLoginResult(int resultCode, Intent intent) {
        // Both checks are needed: a cancelled login, or an OK result while UserCenter still
        // reports logged out, triggers nothing.
        if (resultCode == Activity.RESULT_OK && isValidAuthorization()) {
            setResult(Activity.RESULT_OK);
            authorizationSuc();
        }
    }

    @Override
    public abstract void authorizationSuc();

}
