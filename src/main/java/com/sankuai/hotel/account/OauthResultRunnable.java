/*
 * Carries an OAuth provider's token result to the login fragment; both values are captured at
 * construction and used when the runnable runs.
 */
package com.sankuai.hotel.account;

import com.sankuai.meituan.model.account.bean.OauthResult;

// runnable for oauth login token callback
final class OauthResultRunnable implements Runnable {

    final LoginFragment loginFragment;

    /**
     * Provider type passed through unchanged as the first argument of startLogin.
     */
    final String oauthType;

    final OauthResult oauthResult;

    OauthResultRunnable(LoginFragment fragment, String oauthType, OauthResult oauthResult) {
        this.loginFragment = fragment;
        this.oauthType = oauthType;
        this.oauthResult = oauthResult;
    }

    @Override
    public final void run() {
        // Logs in with the provider type and access token; oauthResult must not be null here.
        loginFragment.startLogin(oauthType, oauthResult.getAccessToken(), "", "oauth_login");
    }
}
