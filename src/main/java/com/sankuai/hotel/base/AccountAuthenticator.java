/*
 * Declares the login check and login flow callbacks that AccountAuthenticatorActivity implements.
 */
package com.sankuai.hotel.base;

import android.content.Intent;

public interface AccountAuthenticator {
    boolean isValidAuthorization();

    void authorization();

    Intent createLoginIntent();

    void authorizationFail();

    void authorizationSuc();

    void startLoginActivity();
}
