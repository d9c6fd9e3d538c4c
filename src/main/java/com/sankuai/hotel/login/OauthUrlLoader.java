package com.sankuai.hotel.login;

import unnamed.UrlFormatter;

final class OauthUrlLoader implements Runnable {

    final OauthLoginActivity oauthActivity;

    OauthUrlLoader(OauthLoginActivity activity) {
        this.oauthActivity = activity;
    }

    @Override
    public final void run() {
        // Runs only when posted by OauthLoginActivity, which does so only with oauth set.
        oauthActivity.webView.loadUrl(UrlFormatter.appendQuery(oauthActivity.oauth.getUrl(), oauthActivity.oauth
                .genQueryParams()));
    }
}
