/*
 * Loads the OAuth login page into the activity's WebView, appending the parameters from
 * oauth.genQueryParams to oauth.getUrl with OAuth.addQueryParameters.
 */
package com.sankuai.hotel.account;

import oauth.signpost.OAuth;

final class LoadOauthPageRunnable implements Runnable {

    final OauthLoginActivity oauthActivity;

    LoadOauthPageRunnable(OauthLoginActivity activity) {
        this.oauthActivity = activity;
    }

    @Override
    public final void run() {
        // Runs only when posted by OauthLoginActivity, which does so only with oauth set.
        oauthActivity.webView.loadUrl(OAuth.addQueryParameters(oauthActivity.oauth.getUrl(), oauthActivity.oauth
                .genQueryParams()));
    }
}
